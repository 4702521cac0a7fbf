/*
 * Runs a save/load screen that shows a grid of save slots over a background and lets the player
 * either write the current game into a slot or restore one, with touch, hardware back and TV
 * remote input. The constructor packs the title and save flags into an array that Bulid unpacks.
 * Init then builds the sprites, up to twelve slot buttons labelled from each slot's header, and a
 * fade-in. Each frame, update first counts down any fade, then handles the tip dialog, then slot
 * clicks and TV keys. A slot click goes through CmdClick to cmdSave or cmdLoad, and leaving goes
 * through CmdBack or a fade that ends in dispose, which chooses the next scene. The static Save
 * and Load do the same file work without any UI.
 */
package game.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import es7xa.rt.XBitmap;
import es7xa.rt.XButton;
import es7xa.rt.XColor;
import es7xa.rt.XInput;
import es7xa.rt.XSprite;
import es7xa.rt.XVal;
import es7xa.rt.XViewport;

import ex7xa.game.scene.SBase;

import game.canvas.CMessage;
import game.data.DButton;
import game.data.DSaveData;
import game.data.DSaveFile;

import java.io.File;

import main.disanfang.mToast;
import main.rbrs.OBitmap;
import main.rbrs.XGameValue;
import main.test.opalyer.OrgPlayerActivity;

public  class XSFile extends SBase {
//////////////////////////////////////////////////////////////////////////////
// ■核心 ■ Game_File
//------------------------------------
// 游戏保存文件系统
//////////////////////////////////////////////////////////////////////////////
//	class XSFile
//////////////////////////////////////////////////////////////////////////////
	
	//	初始化参数
	private boolean FTitle,IsSave;
	
	//	数据库
	private DSaveData data;
	
	//  XBase 控制
	private XSprite back;
	/**
	 * Slot buttons live inside the viewport so they scroll together; each one's index equals its
	 * position in this array.
	 */
	private XButton[] buttons;
	private XButton closeButton;
	private XViewport viewport;
	
	private XSprite tempTitle;
	private boolean isExit;
	/**
	 * wait counts the remaining fade frames, and while it is above zero update ignores all input.
	 */
	private int CUIIndex,wait;
	/**
	 * Maximum scroll distance in pixels; updateTvKey clamps viewport.oy to the range [-endPos, 0].
	 */
	private int endPos;
	private XColor teShadowColor;
	private int textType;

	public XSFile(boolean fTitle,boolean isSave)
	{
		
		// Bulid reads this array by position: index 0 is the title flag and index 1 is the save
		// flag.
		super(new boolean[]{fTitle,isSave});
		
	}
	
//自定义构造
	@Override
	public void Bulid(Object initPar){
	
//初始化锁定数据
		boolean []ObjectBuild = (boolean[])initPar;
//托管参数
		FTitle= 	ObjectBuild[0];
		// IsSave picks cmdSave or cmdLoad in CmdClick; FTitle means the scene was opened from the
		// title screen, which changes CmdBack and dispose.
		IsSave = 	ObjectBuild[1];
		
	}
	
//自定定义初始化
	@Override
	public void Init(){
		
		Log.d("WEB", "XSFile");
		
		XGameValue.data.System.SEClick.Play();
		
		textType=XGameValue.data.System.textType;
		teShadowColor=XGameValue.data.System.teShadowColor;
		CUIIndex = XGameValue.CUIFromIndex;
				
//获取原始数据
		data = XGameValue.data.System.SaveData;


//加载标题
		if(FTitle)
		{
			tempTitle = new XSprite(OBitmap.LoadBitmap("Graphics/Background/"+XGameValue.data.System.Title.titleImage));
			// Z order: title image 5999, background 6000, slot viewport 6002, close button 6003,
			// tip dialog 8000 and up.
			tempTitle.setZ(5999);
		}

//初始化精灵
//背景
		if(!data.backImage.IsNil())
			back = new XSprite(OBitmap.LoadBitmap("Graphics/UI/" + data.backImage));
		else
			back = new XSprite(XBitmap.CBitmap(1, 1));
		// When there is no background image, a 1x1 placeholder keeps back non-null, because
		// FadeScene and dispose use it without a check.
		back.setZ(6000);
//最外按钮
		DButton db = XGameValue.data.System.Buttons[data.closeButton.index];			
		Bitmap image1 = OBitmap.LoadBitmap("Graphics/Button/" + db.image01);
		Bitmap image2 = OBitmap.LoadBitmap("Graphics/Button/" + db.image02);
		closeButton = new XButton(image1, image2, "", null, false, true, textType, teShadowColor);
		closeButton.setZ(6003);
		closeButton.setX(data.closeButton.x);
		closeButton.setY(data.closeButton.y);
		closeButton.setVisible(true);
		// Index -1 keeps the close button apart from the slots, whose indices run from 0 upward.
		closeButton.tag = "Back";
		closeButton.index = -1;
//槽位初始化
		buttons = new XButton[data.max>12?12:data.max];		
		
//视窗
		viewport = new XViewport(data.viewport.x,data.viewport.y,data.viewport.width,data.viewport.height);
		viewport.setZ(6002);
		
	//初始化槽图像
		db = XGameValue.data.System.Buttons[data.backButton.index];			 
		Bitmap bmp1 = OBitmap.LoadBitmap("Graphics/Button/" + db.image01);
		Bitmap bmp2 = OBitmap.LoadBitmap("Graphics/Button/" + db.image02);

	
		// At most 12 slots are built even if data.max is larger. Init needs at least one, because
		// the endPos calculation reads buttons[0]. Both bitmaps are shared by every slot.
		for(int i=0;i<buttons.length;i++)
				buttons[i] = SetButton(i, bmp1, bmp2);

	
		// Fades in over FadeScene's five frames. isExit is false, so the end of the fade does not
		// dispose the scene. The endPos formula truncates only the row count: 10 slots in 3
		// columns gives (int)3.33 = 3 rows, so with spanRow 90, button height 80 and viewport
		// height 250, endPos = 270 + 80 - 250 = 100.
		FadeScene(0,1,false);
	
//计算尾位距离
		endPos = (int) (buttons.length*1f/data.column*1f)*data.spanRow+buttons[0].height()-viewport.height;
	}
	
	public void FadeScene(float start,float To,boolean isExit){
		// Five frames for every fade; update decrements this once per frame.
		wait=5;
		for(int i=0;i<buttons.length;i++)
		{
			buttons[i].setOpactiy(start);
			buttons[i].setFade(To,wait);
		}
		closeButton.setOpactiy(start);
		closeButton.setFade(To,wait);
		back.opacity=start;
		back.fadeTo(To,wait);
		// With isExit true, update calls dispose on the frame where wait reaches zero. The title
		// image is not faded.
		this.isExit=isExit;
	}
	
	// 获取字体宽度
	private float getAdvanceWidth(String s,int size) {
		Paint mTextPaint= new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(size);
		mTextPaint.setColor(Color.WHITE);
		return mTextPaint.measureText(s);
	}

	//加载存档槽按钮
	public XButton SetButton(int index, Bitmap bmp1, Bitmap bmp2)
		{
			XButton button = null;
			//根据图片给定规则制作按钮
			button = new XButton(bmp1, bmp2, "", viewport, true, false, textType, teShadowColor);
			//设置位置
			int x = index % data.column * data.spanCol;
			int y = index / data.column * data.spanRow;
			button.setX(x);
			button.setY(y);
			button.setVisible(true);
			button.tag = "Click";
			// On TV, isMoved marks the focused slot, and the first slot starts focused so the
			// remote keys have a starting point.
			if(XVal.isTV&&index==0)
			{
				button.isMoved = true;
			}
			button.index = index;
			//绘制存档数据，空文件直接返回
			String []text = DSaveFile.ReadHead(index);
			// A null header leaves the slot with the bare slot image. Otherwise text[0] is drawn
			// as the date line and text[1] as the map name line.
			if(text==null)
					return button;
			if(data.showMinPic)
			{
			  //绘制小图
			  File f1=new File(XGameValue.GamePath +DSaveFile.saveName+ "save_pic" + index + ".jpg0");
			  
			  if(f1.exists())
				{
					// The thumbnail is painted directly into the button's own bitmap at (picX,
					// picY), and the loaded image is recycled right after drawing.
					Canvas g = new Canvas(button.getSprite().getBitmap()); 
					Bitmap b2 = OBitmap.LoadBitmapAllPath(XGameValue.GamePath +DSaveFile.saveName+ "save_pic" + index + ".jpg",null);
					if(b2!=null)
					{
						g.drawBitmap(b2, data.picX, data.picY, new Paint()); 
						b2.recycle();
					}
				}
			}
			
			// The header text is drawn at 0.8 of FontSize here. With a bitmap font it is raised by
			// half of FontSize, while updateButtonDraw uses the full size and a quarter shift.
			// updateBitmap pushes each drawing to the sprite.
			if(data.showDate)
			{
				//绘制时间
				if(!XGameValue.IsUserBitmapFont)
					button.getSprite().drawText(text[0], data.dateX, data.dateY, XGameValue.data.System.FontUiColor, (int) (XGameValue.data.System.FontSize*0.8),textType,teShadowColor);
				else
					XGameValue.font.DrawBitmapFontS(button.getSprite(),text[0], data.dateX, data.dateY -(int) (XGameValue.data.System.FontSize*0.5), XGameValue.data.System.FontUiColor,textType,teShadowColor);
				button.getSprite().updateBitmap(); 
			}
				
			if(data.showMapName)
			{
				//绘制地图名
				if(!XGameValue.IsUserBitmapFont)
					button.getSprite().drawText(text[1], data.nameX, data.nameY, XGameValue.data.System.FontUiColor, (int) (XGameValue.data.System.FontSize*0.8),textType,teShadowColor);
				else
					XGameValue.font.DrawBitmapFontS(button.getSprite(), text[1], data.nameX, data.nameY - (int) (XGameValue.data.System.FontSize*0.5), XGameValue.data.System.FontUiColor,textType,teShadowColor);
				button.getSprite().updateBitmap(); 
			}
			return button;
		}
	
	/**
	 * Checks run in priority order: a running fade blocks everything, then an open tip only waits
	 * for its OK button, then slots take input. During an exit fade, dispose runs on the fifth
	 * update after FadeScene.
	 */
	@Override
	public void update(){
//退场
		if(wait>0)
		{
			wait--;
			if(isExit&&wait==0)
					dispose();
		}
		else
		if(okButton!=null&&okButton.isClick())
				disposeTip();
		else
		if(!IsShow)
			if(!updateMove())
				{
					updateButton();
					updateTvKey();
				}

	}
	
	public void updateButton(){
		//点击返回
		closeButton.update();
		// The hardware back flag is cleared here so the next scene does not react to the same
		// press.
		if(closeButton.isClick()||XInput.BackButton)
		{
			XInput.BackButton = false;
//打开关闭音效
			XGameValue.data.System.SEClick.Play();
			CmdBack();
			return;
}
//点击存档按钮
		for(XButton b : buttons)
		{
			b.update();
			if(b.isClick())
			{
					// With IsButtonTwice, the first tap on a slot only marks it and unmarks all
					// others, and a second tap on the marked slot runs the command. Otherwise one
					// tap runs it.
					if(XGameValue.IsButtonTwice)
		{
			if(!b.isMoved)
			{
					b.isMoved = true;
					for(XButton button :buttons)
					{
							if(button!=b)
								button.isMoved = false;
					}
			}
			else
			{
				XGameValue.data.System.SEClick.Play();
				CmdClick(b.index);
			}
		}else 
				{
					XGameValue.data.System.SEClick.Play();
					CmdClick(b.index);
				}	
			}
	  }
	}
	
	private XSprite tipBackSprite,textLeftSprite,textRightSprite,textFlowerSprite;
	private XButton okButton;
	private boolean IsShow=false;
	boolean ifLoad=false;
	/**
	 * Calling disposeTip first means a repeated call replaces the dialog instead of stacking it.
	 * Setting IsShow blocks slot input until disposeTip clears it.
	 */
	private void showTip()
	{
			
			disposeTip();
			IsShow = true;
			tipBackSprite = new XSprite(345,149,new XColor(255,255,255));
			tipBackSprite.x = (XVal.GWidth-tipBackSprite.width)/2;
			// The panel and the 46 px OK strip below it are centred as one block. With GWidth
			// 1280, x = (1280 - 345) / 2 = 467.
			tipBackSprite.y = (XVal.GHeight-tipBackSprite.height-46)/2;
			tipBackSprite.setZ(8000);
				
			// The OK strip is a plain filled bitmap with no pressed image; its label is drawn onto
			// draw1 below.
			okButton = new  XButton(colorToBitmap(345,46,new XColor(245,245,245)), null, "temp", null, false, false,1,new XColor(245,245,245));
			okButton.setX(tipBackSprite.x);
			okButton.setY(tipBackSprite.y+tipBackSprite.height);
			okButton.setZ(tipBackSprite.z+1);
			okButton.setFade(1,1);
			
			textLeftSprite = new XSprite(24, 27, new XColor(0,0,0,0));
			textLeftSprite.setZ(tipBackSprite.z+1);
			textFlowerSprite = new  XSprite(XBitmap.ABitmap("system/newalone/flowers.png"));
			textFlowerSprite.setZ(textLeftSprite.z);
			textRightSprite = new XSprite(184, textLeftSprite.height, new XColor(0,0,0,0));
			textRightSprite.setZ(textLeftSprite.z);
			
			int tempJian = (int) ((tipBackSprite.height-55.199999999999996)/3); 
			
			// The left label, the flower image and the right label sit in one row whose total
			// width is centred inside the panel.
			textLeftSprite.x = tipBackSprite.x+(tipBackSprite.width-textLeftSprite.width-textFlowerSprite.width-textRightSprite.width)/2;
			textLeftSprite.y=tipBackSprite.y+23+tempJian*2;
			textFlowerSprite.x=textLeftSprite.x+textLeftSprite.width;
			textFlowerSprite.y=textLeftSprite.y;
			textRightSprite.x=textFlowerSprite.x+textFlowerSprite.width;
			textRightSprite.y=textLeftSprite.y;
			
			okButton.draw1.drawText("好", (okButton.width()-23)/2,(int) ((okButton.height()-27.599999999999998)/2), new XColor(255,102,0),23.0F,0,new XColor(255,102,0));
			tipBackSprite.drawText("您现在只有一个存档位哦", (tipBackSprite.width-253)/2,tempJian, new XColor(67,67,67),23.0F,0,new XColor(67,67,67));
			
			textLeftSprite.drawText("送",0,0,new XColor(67,67,67),23.0F,0,new XColor(67,67,67));
			textRightSprite.drawText("后可开启所有存档",0,0,new XColor(67,67,67),23.0F,0,new XColor(67,67,67));

	}
	
	/**
	 * Each part is checked for null, so this can be called when no tip exists, as showTip and
	 * update both do.
	 */
	private void disposeTip()
	{
			if(tipBackSprite!=null)
			{
				tipBackSprite.dispose();
				tipBackSprite=null;
			
			}
			if(textLeftSprite!=null)
			{
				textLeftSprite.dispose();
				textLeftSprite=null;
			}
			if(textRightSprite!=null)
			{
				textRightSprite.dispose();
				textRightSprite=null;
			
			}
			if(textFlowerSprite!=null)
			{
				textFlowerSprite.dispose();
				textFlowerSprite=null;
			}
			if(okButton!=null)
			{
				okButton.dispose();
				okButton=null;
			}
			IsShow = false;
	}
	public boolean updateMove(){
		// Always false here, so update reaches slot and TV input whenever no tip is shown.
		return false;
	}
	//---------------------------------------------------------------------------
	 // ◎ 退出场景

	public void CmdBack()
{
	// From the title screen the switch is immediate with no fade. Otherwise the fade-out ends in
	// dispose, which starts XSGame.
	if(FTitle)
	{
		XVal.scene = new XSTitle(false);
		dispose();
	}
	else {
		
		FadeScene(1,0,true);
	}
		  
		
}
//---------------------------------------------------------------------------
	private Bitmap colorToBitmap(int width , int height , XColor color)
		{
				// A null color returns the bitmap from CBitmap unfilled.
				Bitmap bitmap =XBitmap.CBitmap(width,height);
				if(color!=null)
				{
					Canvas g = new  Canvas(bitmap);
					Paint p = new Paint();
					p.setColor(color.CColor());
					g.drawRect(new Rect(0,0,width,height), p);
				}
				return bitmap;
		}
//---------------------------------------------------------------------------
	public void CmdClick(int index)
{
	// Every slot click goes through here, from touch in updateButton or from the TV enter key.
	if(IsSave)
				cmdSave(index);
	else
				cmdLoad(index);		

}
//---------------------------------------------------------------------------
	public void  cmdLoad(int index)
{
//读档
		int errorCode = DSaveFile.LoadData(index);
// 根据值显示错误信息
		if(errorCode==0)
		{
			// ifLoad tells dispose to start XSGame after the fade-out.
			ifLoad = true;
			FadeScene(1,0,true);
		}
		else if(errorCode==-1)
			((OrgPlayerActivity)XVal.context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mToast.showToast(XVal.context, "您读取的存档并没有包含在您当前的游戏数据中\n您需要更新一下章节内容");
				}});
}
//---------------------------------------------------------------------------
	public void cmdSave(int index)
{
	// The thumbnail is written before updateButtonDraw so the redraw can find the slot's picture
	// file. The shared saveBitmap is then recycled and cleared before leaving through CmdBack.
	DSaveFile.SaveData(index);

	XGameValue.saveBitmap=XGameValue.MakeScene();
	 if(XGameValue.saveBitmap!=null)
		 OBitmap.saveBmp(DSaveFile.saveName+"save_pic" + index + ".jpg0", XGameValue.saveBitmap, Bitmap.CompressFormat.JPEG); 
	 updateButtonDraw(index);
	 if(XGameValue.saveBitmap!=null&&!XGameValue.saveBitmap.isRecycled())
	 XGameValue.saveBitmap.recycle();
	 XGameValue.saveBitmap=null;
	 CmdBack();

}
	/**
	 * Finds the slot by index, clears its bitmap and redraws the header text and thumbnail from
	 * the files just written.
	 */
	public void  updateButtonDraw(int index)
	{  
		
		XButton button=null;
		for(int i=0;i<buttons.length;i++)
			if(buttons[i].index==index)
				{
				button = buttons[i];
				break;
			}
		
		//加载文件头
		String []text = DSaveFile.ReadHead(index);
		
		button.getSprite().clearBitmap();
		  		
		//绘制时间
		if(data.showDate)
		{
			button.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if(!XGameValue.IsUserBitmapFont)
			button.getSprite().drawText(text[0], data.dateX, data.dateY, XGameValue.data.System.FontUiColor, XGameValue.data.System.FontSize,textType,teShadowColor);
			else
				XGameValue.font.DrawBitmapFontS(button.getSprite(), text[0], data.dateX, data.dateY-(int) (XGameValue.data.System.FontSize*0.25), XGameValue.data.System.FontUiColor,textType,teShadowColor);
			button.getSprite().updateBitmap(); 
		}		
		if(data.showMapName)
		{
			//绘制地图名
			button.getSprite().paint.setTextSize(XGameValue.data.System.FontSize);
			if(!XGameValue.IsUserBitmapFont)
			button.getSprite().drawText(text[1], data.nameX, data.nameY, XGameValue.data.System.FontUiColor, XGameValue.data.System.FontSize,textType,teShadowColor);
			else
				XGameValue.font.DrawBitmapFontS(button.getSprite(), text[1], data.nameX, data.nameY-(int) (XGameValue.data.System.FontSize*0.25), XGameValue.data.System.FontUiColor,textType,teShadowColor);
			button.getSprite().updateBitmap(); 
		}
		File f1=new File(XGameValue.GamePath +DSaveFile.saveName+ "save_pic" + index + ".jpg0");			  
		  if(f1.exists())
			{
				Canvas g = new Canvas(button.getSprite().getBitmap()); 
				Bitmap b2 = OBitmap.LoadBitmapAllPath(XGameValue.GamePath +DSaveFile.saveName+ "save_pic" + index + ".jpg",null);
				if(b2!=null)
				{
					g.drawBitmap(b2, data.picX, data.picY, new Paint()); 
					b2.recycle();
				}
			}
	}
	
	@Override
	public void dispose(){
		
		disposeTip();
	// The title image exists only when FTitle is set. Otherwise the game's message boxes are faded
	// back in.
	if(FTitle)
			tempTitle.dispose();
		if(!FTitle)
		{
			for(CMessage message : XGameValue.canvas.message) 
				message.MsgboxFadeIn();
		}
		back.dispose();
		closeButton.dispose();		
		// 处理各按钮
		
		if(buttons != null )
		{
			for(XButton b:buttons)
				if(b!=null)
					b.dispose();
		}
		if(XGameValue.saveBitmap!=null&&!XGameValue.saveBitmap.isRecycled())
			XGameValue.saveBitmap.recycle();
		XGameValue.saveBitmap=null;
		// Both branches dispose the viewport. After a load, or when not opened from the title, the
		// next scene is XSGame. From the title without a load, no scene is set here, because
		// CmdBack has already set XSTitle.
		if(ifLoad)
		{
			XVal.scene = new XSGame();	
			if(viewport!=null)
			{
				viewport.dispose();
				viewport=null;
			}
		}
		else
		{
			if(viewport!=null)
			{
				viewport.dispose();
				viewport=null;
			}
			if(!FTitle)
			{
				
				XVal.scene = new XSGame();
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////
	/**
	 * 按键事件处理
	 */
	public void updateTvKey() {
		if (XVal.isTV) {
				// Enter runs CmdClick on the focused slot; the inner try/catch keeps one failing
				// slot from stopping the loop.
				if (XInput.OnTouchEnterKey) // 确定
				{
					XInput.clearAllKey();
					for(XButton b:buttons)
					{
						if(b!=null)
							try{
									 if(b.isMoved)
										 	{
											CmdClick(b.index);
										}
								}catch(Exception e){
									e.printStackTrace();
								}
					}
				}
				if (XInput.OnTouchLeftKey) // 左键
				{
					XInput.clearAllKey();
					for(int i=0;i<buttons.length;i++)
					{
						if(buttons[i]!=null)
							try{
								if(buttons[i].isMoved)
									 {
										// Steps back and wraps. With 12 slots focused at 0, temp
										// goes -1, then -2, which resets to 11, so slot 11 gains
										// focus.
										int temp=i-1;
										while(temp<0||temp>=buttons.length||buttons[temp]==null)
											{
												temp-=1;
												if(temp<0)temp=buttons.length-1;
											}
										// cleared first: with one slot the wrap lands on the same slot
										buttons[i].isMoved = false;
										buttons[temp].isMoved = true;
										break;
									}
							 }catch(Exception e){
									e.printStackTrace();
								}
					 }
					
					}
					

				if (XInput.OnTouchRightKey) // 右键
				{			
					XInput.clearAllKey();
					for(int i=0;i<buttons.length;i++)
					{
						if(buttons[i]!=null)
							try{
								if(buttons[i].isMoved)
									 {
									// Steps forward and wraps. With 12 slots focused at 11, temp
									// goes 12, then 13, which resets to 0.
									int temp=i+1;
										while(temp<0||temp>=buttons.length||buttons[temp]==null)
											{
												temp++;
												if(temp>=buttons.length)temp=0;
											}
										// cleared first: with one slot the wrap lands on the same slot
										buttons[i].isMoved = false;
										buttons[temp].isMoved = true;
										break;
									 }
						}catch(Exception e){
								e.printStackTrace();
							}
					}
				}
				

				if (XInput.OnTouchUpKey) // 上键
				{
																												
					XInput.clearAllKey();
					{
						// Scrolls 30 px per press, clamped at the top (oy = 0).
						viewport.oy += 30;
						if(viewport.oy>=0) viewport.oy=0;
					}
					
				}

				else if (XInput.OnTouchDownKey) // 下键
				{
				XInput.clearAllKey();
				{
					viewport.oy -= 30;
					// Clamped at -endPos. With endPos 180 and oy -170, a press gives -200, which
					// clamps to -180.
					if(viewport.oy<=endPos*-1) viewport.oy=endPos*-1;
				}						
			}
		}
		
	}

    
	/**
	 * Writes the slot and its thumbnail without touching any screen, then frees the shared
	 * capture.
	 */
	public static void Save(int index)
	{
			DSaveFile.SaveData(index);
			XGameValue.saveBitmap=XGameValue.MakeScene();
			if( XGameValue.saveBitmap !=null)
				{
				OBitmap.saveBmp(DSaveFile.saveName+"save_pic" + index + ".jpg0", XGameValue.saveBitmap, Bitmap.CompressFormat.JPEG); 
				}
			if(XGameValue.saveBitmap!=null&&!XGameValue.saveBitmap.isRecycled())
				XGameValue.saveBitmap.recycle();
			XGameValue.saveBitmap=null;
	}
	public static void Load(int index,boolean delete)
	{	
		int errorCode = DSaveFile.LoadData(index);
		if(errorCode==0)
		{
			if(delete)
			{
				   // When delete is set and the load succeeded, the slot's data file and thumbnail
				   // file are removed, so the slot reads as empty afterwards.
				   File f = new File(XGameValue.GamePath +DSaveFile.saveName+ "save"+index+".oge");
				   if(f.exists())  
				   {
					   f.delete();
				   }
				   File fb = new File(XGameValue.GamePath +DSaveFile.saveName+ "save_pic" + index + ".jpg0");
				   if(fb.exists())  
				   {
					   fb.delete();
				   }
			}
		}
		else if(errorCode==-1)
			((OrgPlayerActivity)XVal.context).runOnUiThread(new Runnable(){
				@Override
				public void run() {
					mToast.showToast(XVal.context, "您读取的存档并没有包含在您当前的游戏数据中\n您需要更新一下章节内容");
				}});
}
}
