/*
 * Keeps a saved layout (position, zoom, opacity, visibility, mirror) for each character portrait
 * in canvas GamePicture slots 3 to 22 and animates the pictures against it. saveAllLihuiOriginPos
 * takes the layout all at once, or saveOnePos one slot at a time. regainOriginPos moves every
 * picture back to it, and stressTalking enlarges the speaking slot and dims the rest. A save must
 * come first: unsaved slots hold (-999, -999), zero zoom and opacity and visible false, so
 * restoring them slides pictures off screen, shrinks them and hides them.
 */
package game.canvas;

import game.data.DTextAdvance;

import main.rbrs.XGameValue;

/** 立绘控制器
 * 
 * 该类用于缓存每张立绘在游戏中理论上的位置。
 *
 */

public class CLihuiControl {
	
	/**
	 * Indexed by GamePicture slot number; the code here writes only slots 3 to 23.
	 */
	public OriginPos[] oPos = new OriginPos[50];
	
	
	public CLihuiControl(){
		for (int i = 0; i < oPos.length; i++) {
			oPos[i] = new OriginPos(-999, -999);
		}
	}
	
	
	/** 立绘原始位置 从第3个位置开始算立绘
	 *
	 */
	
	public class OriginPos{
		public int x, y;
		public float alpha;
		public float xZoom, yZoom;
		public boolean visible;
		public boolean ismirror;
		public boolean isStress;
		public OriginPos(int x, int y){
			this.x = x;
			this.y = y;
			this.isStress = false;
		}
	}
	
	private void setOneOriginPos(int pIndex, int x, int y, float alpha, float xZoom,
			float yZoom, boolean visible, boolean ismirror){
		if (pIndex < 0 || pIndex > 50) {
			return;
		}
		this.oPos[pIndex].x = x;
		this.oPos[pIndex].y = y;
		this.oPos[pIndex].alpha = alpha;
		this.oPos[pIndex].xZoom = xZoom;
		this.oPos[pIndex].yZoom = yZoom;
		this.oPos[pIndex].visible = visible;
		this.oPos[pIndex].ismirror = ismirror;
	}
	
	
	/** 保存所有立绘当前位置
	 * 
	 */
	public void saveAllLihuiOriginPos(){
		// Slots whose picture is null keep whatever was saved for them before.
		for (int i = 3; i <= 22; i++) {
			if (XGameValue.canvas.GamePicture[i] == null){
				continue;
			}
			int x = XGameValue.canvas.GamePicture[i].x;
			int y = XGameValue.canvas.GamePicture[i].y;
			float alpha = XGameValue.canvas.GamePicture[i].opacity;
			float xZoom = XGameValue.canvas.GamePicture[i].zoomX;
			float yZoom = XGameValue.canvas.GamePicture[i].zoomY;
			boolean visible = XGameValue.canvas.GamePicture[i].visible;
			boolean ismirror = XGameValue.canvas.GamePicture[i].mirror;
			setOneOriginPos(i, x, y, alpha, xZoom, yZoom, visible, ismirror);
		}
	}
	/** 保存指定的图片正常ui位置
	 * @param pIndex
	 * @param endX
	 * @param endY
	 * @param opacity
	 * @param zoomX
	 * @param zoomY
	 * @param visible
	 * @param mirror
	 */
	public void saveOnePos(Integer pIndex, int endX, int endY, float opacity,
			float zoomX, float zoomY, boolean visible, boolean mirror){
		// Accepts slot 23, which saveAllLihuiOriginPos and the restore loops never touch.
		if (pIndex < 3 || pIndex > 23) {
			return;
		}
		this.oPos[pIndex].x = endX;
		this.oPos[pIndex].y = endY;
		this.oPos[pIndex].alpha = opacity;
		this.oPos[pIndex].xZoom = zoomX;
		this.oPos[pIndex].yZoom = zoomY;
		this.oPos[pIndex].visible = visible;
		this.oPos[pIndex].ismirror = mirror;
	}
	
	
	
	
	/** 将所有立绘恢复到初始值。
	 * 
	 */
	
	public void regainOriginPos(){
		for (int i = 3; i <= 22 ; i++) {
			if (XGameValue.canvas.GamePicture[i] == null) {
				continue;
			}
			if (XGameValue.canvas.GamePicture[i] == null){
				return;
			}
			// Position, zoom and opacity are animated with 20 as the duration argument, while
			// visible and mirror switch at once.
			XGameValue.canvas.GamePicture[i].slideTo(oPos[i].x, oPos[i].y, 20);
			XGameValue.canvas.GamePicture[i].scaleTo(oPos[i].xZoom, oPos[i].yZoom, 20);
			XGameValue.canvas.GamePicture[i].fadeTo(oPos[i].alpha, 20);
			XGameValue.canvas.GamePicture[i].visible = oPos[i].visible;
			XGameValue.canvas.GamePicture[i].mirror = oPos[i].ismirror;
		}
	}
	
	/** 将正在说话的立绘放大，其余立绘恢复原位并变暗。
	 * 
	 */
	public void stressTalking(DTextAdvance dTextAdvance){
		
		for (int i = 3; i <= 22 ; i++) {
			if (XGameValue.canvas.GamePicture[i] == null){
				continue;
			}
			// The speaker is compared by slot index, so talkIndex must use the same GamePicture
			// numbering.
			if (i == dTextAdvance.talkIndex) {
				/** 放大行为
				 * 
				 */
				XGameValue.canvas.GamePicture[i].scaleTo(1.15f, 1.15f, 20);
				int width = XGameValue.canvas.GamePicture[i].width;
				int height = XGameValue.canvas.GamePicture[i].height;
				
				// Offsets are 7.5% of the size, half of the 15% growth: width 400 and height 600
				// give -30 and -45, so a saved place (100, 50) becomes (70, 5).
				float offw = 0 - (float)(width * 0.075);
				float offh = 0 - (float)(height * 0.075);
				
				// Offset is taken from the saved place, so repeated calls while the same slot
				// talks keep it where it is.
				int slidx = (int) (oPos[i].x + offw);
				int slidy = (int) (oPos[i].y + offh);
				
				XGameValue.canvas.GamePicture[i].slideTo(slidx, slidy, 20);
				
				// The speaker goes to full opacity whatever alpha was saved for it.
				XGameValue.canvas.GamePicture[i].fadeTo(1.0f, 20);
				
			} else{
				/** 恢复原位并降低透明度
				 * 
				 */
				XGameValue.canvas.GamePicture[i].slideTo(oPos[i].x, oPos[i].y, 20);
				XGameValue.canvas.GamePicture[i].scaleTo(oPos[i].xZoom, oPos[i].yZoom, 20);
				// Others fade to 80% of their saved alpha, so 1.0 becomes 0.8 and the speaker
				// stands out.
				XGameValue.canvas.GamePicture[i].fadeTo(oPos[i].alpha * 0.8f, 20);
				XGameValue.canvas.GamePicture[i].visible = oPos[i].visible;
				XGameValue.canvas.GamePicture[i].mirror = oPos[i].ismirror;
			}
		}
    
	}
	
	
	
	
}
