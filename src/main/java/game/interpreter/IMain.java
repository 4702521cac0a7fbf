/*
 * Runs one story, an array of DEvent, as a script. The state is a position pointer, the current
 * event, and an indent stack of LogicInfo entries for open ifs, loops and branches. A non-null
 * SubStory is another IMain that runs in place of this one each frame until it finishes. Update or
 * UpdateSCUI is called every frame: it advances with PosAdd, which builds the next event through
 * IEventList and calls its Init, or it updates the current event. SaveLogic writes the story id,
 * the position, a nested sub-story record and the stack. The LoadLogic variants read the same
 * layout back, calling JumpStory before restoring the stack, because JumpStory clears it.
 */
package game.interpreter;

import android.util.Log;

import es7xa.rt.XVal;

import game.data.DEvent;
import game.data.DGameSystem;
import game.data.DSaveFile;
import game.data.DStory;
import game.scene.XOStart;
import game.scene.XSBGM;
import game.scene.XSCG;
import game.scene.XSFile;
import game.scene.XSReplay;
import game.scene.XSSystem;

import java.util.ArrayList;
import java.util.List;

import main.box.data.DRememberValue;
import main.rbrs.OWRFile;
import main.rbrs.XGameValue;

/**
 * 事件调度处理
 *
 */

public class IMain {

    /**
     * Set only by the JumpStory overloads that look up a DStory by id.
     */
    public String StoryName = "";

    /**
     * Written first by SaveLogic and used by iscansave; JumpStory(DEvent[]) leaves it unchanged.
     */
    private int StoryId;


    //层次位置
    public List<LogicInfo> IndentStack = new ArrayList<LogicInfo>();

    //事件跳转事件
    public IMain SubStory = null;
    //事件对象
    private IEventBase Event = null;
    //事件数据

    public DEvent[] Story = null;
    //剧本有无结束
    public boolean IsEnd = true;
    /**
     * While true, Update neither advances nor ends the script.
     */
    public boolean isCui = false;
    //剧本指针
    public int Pos = -1;

    /**
     * IsEnd starts true and Story null, so nothing runs until a JumpStory call.
     */
    public IMain() {
        //初始化
        Log.d("初始化逻辑处理器", "缩进堆栈初始化");
    }

    /**
     * Clears every event's argument slots and entries, then disposes the sub-story recursively;
     * any exception is printed and not rethrown.
     */
    public void Dispose(){
        try {
            if(Story!=null)
            {
                for(int i=0; i < Story.length;i++)
                {
                    for(int j=0; j < Story[i].Argv.length;j++)
                    {
                        Story[i].Argv[j] = null;
                    }
                    Story[i] = null;
                }
                Story = null;
            }
            if(SubStory!=null)
                SubStory.Dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public int getPos(){
        return Pos;
    }

    /**
     * True only when the two values from GetStory(StoryId,0) satisfy first+1 == second and Pos
     * lies within the last ten events. Example: with 50 events, Pos 40 passes (40 >= 40) but Pos
     * 39 does not.
     */
    public boolean iscansave(){
        int[] story;
        story = XGameValue.data.GetStory(StoryId,0);
        if(story==null)
            return false;

        if(story[0]+1==story[1]){
            if(this.Pos >= this.Story.length - 10){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }


    /**
     * 逻辑保存
     * @param data 数据容器
     */
    public void SaveLogic(List<Byte> data) {
        // Layout: story id, resume position, sub-story flag (followed by the nested sub record
        // when it is 1), stack size, then each stack entry.
        OWRFile.writeInt(StoryId, data);
        // Trimming acts on this copy, so the live stack is unchanged.
        List<LogicInfo> TempIndentStack = new ArrayList<LogicInfo>();
        for (int i = 0; i < this.IndentStack.size(); i++) {
            TempIndentStack.add(this.IndentStack.get(i));
        }

        //判断：如果正在播放 文字、文字差分
        //保存当前位置pos，读档后重新播放；其他事件保存下一位置pos+1
		// While text, text variants or code 204 are current, their own position is saved; on load
		// that event runs again. The variants pushed a BranchInfo that they push again, so that
		// top stack entry is dropped. Any other event saves the next position.
		// A Pos of -1 (just jumped, nothing run yet) saves 0, the first event.
		if (this.Pos >= 0 && this.Pos < this.Story.length &&
				(this.Story[this.Pos].Code == 100
						|| this.Story[this.Pos].Code == 101 ||
						this.Story[this.Pos].Code == 1010 || this.Story[this.Pos].Code == 1011 ||
						this.Story[this.Pos].Code == 204
				)
				) {
            OWRFile.writeInt(this.Pos, data);
            //判断分支还是循环
            if (TempIndentStack.size() > 0 && this.Story[this.Pos].Code != 100)
                TempIndentStack.remove(TempIndentStack.size() - 1);
        } else
            OWRFile.writeInt(this.Pos + 1, data);
        //子事件流
        if (this.SubStory != null) {
            // The nested record sits between the flag and this story's stack, matching the order
            // in which LoadLogic reads them.
            OWRFile.writeInt(1, data);
            this.SubStory.SaveLogic(data);
        } else
            OWRFile.writeInt(0, data);
        //缩进堆栈
        OWRFile.writeInt(TempIndentStack.size(), data);
        // Each entry writes its own type tag (0 if, 1 loop, 2 branch) before its data.
        for (int i = 0; i < TempIndentStack.size(); i++) {
            TempIndentStack.get(i).SaveData(data);
        }
    }

    /**
     * 逻辑读取
     * @param r 数据容器
     * @return 成功返回0，失败返回-1
     */
    public int LoadLogic(OWRFile r,boolean isloadsave) {
        // A story id that is not found returns -1 before the rest of the record is read;
        // isloadsave is only passed on to the sub-story.
        int story = JumpStory(r.read_int32());
        if (story == -1)
            return -1;

        // This overload can move Pos to a loop start instead of the saved position.
        JumpToIndex((r.read_int32()), true);
        int mode = r.read_int32();//判断子事件流
        if (mode != 0) {
            this.SubStory = new IMain();
            this.SubStory.LoadLogic(r,isloadsave);
        }

        //缩进结构
        this.IndentStack.clear();
        // Tags 0, 1 and 2 select IFInfo, LoopInfo and BranchInfo; the placeholder values from the
        // constructors are replaced by LoadData.
        int length = r.read_int32();
        for (int i = 0; i < length; i++) {
            int type = r.read_int32();
            if (type == 0) {
                IFInfo c = new IFInfo(0);
                c.LoadData(r);
                this.IndentStack.add(c);
            } else if (type == 1) {
                LoopInfo l = new LoopInfo(0, 0);
                l.LoadData(r);
                this.IndentStack.add(l);
            } else if (type == 2) {
                BranchInfo b = new BranchInfo(new int[]{}, 0);
                b.LoadData(r);
                this.IndentStack.add(b);
            }
        }
        return 0;
    }

    /**
	 *逻辑读取
	 * @param r 数据容器
	 */
	public int LoadLogic(OWRFile r)
	{
	// Restores the saved position exactly: a saved 5 sets Pos to 4, so the next PosAdd rebuilds
	// event 5. Sub-stories are loaded through this same overload.
	int story = JumpStory(r.read_int32());
    if (story == -1)
        return -1;
	JumpToIndex((r.read_int32()));
	//判断子事件流
	int mode = r.read_int32();
    if (mode != 0)
    {
        this.SubStory = new IMain();
        this.SubStory.LoadLogic(r);
    }
	
	//缩进结构
	this.IndentStack.clear();
	int length = r.read_int32();
    for (int i = 0; i < length; i++)
    {
        int type = r.read_int32();
        if (type == 0)
        {
            IFInfo c = new IFInfo(0);
            c.LoadData(r);
            this.IndentStack.add(c);
        }
        else if (type == 1)
        {
            LoopInfo l = new LoopInfo(0,0);
            l.LoadData(r);
            this.IndentStack.add(l);
        }
        else if (type == 2)
        {
            BranchInfo b = new BranchInfo(new int[]{},0);
            b.LoadData(r);
            this.IndentStack.add(b);
        }
    }
	
	
	return 0;
	}
	/**
	 * 逻辑读取，读取位置回退两步
	 * @param r 数据容器
	 * @param x 未使用
	 * @return 成功返回0，失败返回-1
	 */
	public int LoadLogic(OWRFile r,int x)
	{
		// Steps back two events: a saved 5 becomes JumpToIndex(3), Pos 2, so event 3 is created
		// next.
		int story = JumpStory(r.read_int32());
	    if (story == -1)
	        return -1;
		JumpToIndex((r.read_int32()-2));
		//判断子事件流
		int mode = r.read_int32();
	    if (mode != 0)
	    {
	        this.SubStory = new IMain();
	        this.SubStory.LoadLogic(r);
	    }
		
		//缩进结构
		this.IndentStack.clear();
		int length = r.read_int32();
	    for (int i = 0; i < length; i++)
	    {
	        int type = r.read_int32();
	        if (type == 0)
	        {
	            IFInfo c = new IFInfo(0);
	            c.LoadData(r);
	            this.IndentStack.add(c);
	        }
	        else if (type == 1)
	        {
	            LoopInfo l = new LoopInfo(0,0);
	            l.LoadData(r);
	            this.IndentStack.add(l);
	        }
	        else if (type == 2)
	        {
	            BranchInfo b = new BranchInfo(new int[]{},0);
	            b.LoadData(r);
	            this.IndentStack.add(b);
	        }
	    }
		
		
		return 0;
	}
    /**
     * 跳转剧情
     * @param s
     */
    public void jumpStory(int s){
    	 // Moves back s events within the current story, with a floor of 0. Example: Pos 3 with s
    	 // 5 gives -2, clamped to 0, so the next PosAdd creates event 1. It also drops the
    	 // sub-story, the stack and the current event, and clears the issave flag.
    	 this.Pos -= s;
         if (this.Pos < 0)
             this.Pos = 0;
        DRememberValue.issave = false;
        this.SubStory = null;
        this.IndentStack.clear();
        this.Event = null;
        this.IsEnd = false;
    }

    /**
     * 剧本跳转
     * @param StoryID 剧本编号
     * @return 是否成功
     */
    public int JumpStory(int StoryID)
    {
        // When the id is not found, nothing changes and -1 is returned. On success Pos is -1, so
        // the first PosAdd creates event 0.
        int result = -1;
        DStory t = XGameValue.data.GetStory(StoryID);
        if (t != null)
        {
            this.SubStory = null;
            this.StoryName = t.Name;
            this.StoryId = t.Id;

            this.Story = t.Events;
            this.Pos = -1;
            this.IndentStack.clear();

            this.Event = null;
            this.IsEnd = false;
            result = 0;
        }
        return result;
    }

    /**
     * 剧本跳转
     * @param StoryID 剧本编号
     */
    public void JumpStory(int StoryID, int pos) {
        // Story is cleared before the lookup, so an unknown id leaves Story null; the next PosAdd
        // then sets IsEnd. On success the next event created is pos+1.
        this.Story = null;
        DStory t = XGameValue.data.GetStory(StoryID);
        if (t != null) {
            this.SubStory = null;
            this.StoryName = t.Name;
            this.StoryId = t.Id;
            this.Story = t.Events;
            this.Pos = pos;
            this.IndentStack.clear();
            this.Event = null;
            this.IsEnd = false;
        }
    }

    /**
     * 剧本跳转
     * @param events 剧本事件
     */
    public void JumpStory(DEvent[] events)
    {
        // Runs the given events while StoryId, StoryName and SubStory keep their previous values.
        this.Pos = -1;
        this.IndentStack.clear();

        this.Event = null;
        this.IsEnd = false;
        this.Story = events;
    }

    //剧本状态

    /**
     * 运行结束判定
     * @return 是否完结
     */
    public boolean IsFinish()
    {
        // The parent checks this each frame to discard a finished sub-story.
        return this.IsEnd;
    }

    /**
     * 剧本结束
     */
    public void EndInterpreter()
    {
        // Clears the canvas, replaces variables, strings and replay data with fresh objects,
        // switches the scene to XOStart, and leaves this interpreter ended with no story.
        XGameValue.canvas.Clear();
        //回到标题，新游戏从空的变量开始
        XGameValue.system.vars = new DGameSystem.Vars();
        XGameValue.system.string = new DGameSystem.Strings();
        XGameValue.system.replay = new DSaveFile.SaveReplay();
        XVal.scene = new XOStart();
        this.SubStory = null;
        this.Event = null;
        this.Story = null;
        this.IsEnd = true;
        this.Pos = -1;
    }

    /**
     * 逻辑刷新
     */
    public void Update() {
        //当前剧本运行结束
        if (this.IsEnd) {
            // While the issave flag or isCui is set, a finished script stays idle instead of
            // ending.
            if (!DRememberValue.issave && !this.isCui)
                this.EndInterpreter();
        } else {
            // A finished sub-story is dropped, and the parent resumes in the same frame.
            if (this.SubStory != null && this.SubStory.IsFinish())
                this.SubStory = null;
            if (this.SubStory == null || this.SubStory.IsFinish()) {
                // Each pass either advances or updates. Events that come back finished from Init,
                // or are skipped as null, are passed one after another within a single call. The
                // frame ends when Init returns true, when an unfinished event is updated, or at
                // the end of the story.
                while (true) {
                    if (this.isCui)
                        return;
                    //剧本播放结束
                    if (this.Event == null && this.IsEnd)
                        return;
                    //如果事件播放完成，切换到下一个事件
                    if ((this.Event == null || this.Event.IsFinish()) && this.PosAdd())
                        return;
                    //事件没有播放完，进行事件刷新
                    if (this.Event != null && !this.Event.IsFinish()) {
                        this.Event.Update();
                        return;
                    }
                }
            } else {
                // While a sub-story runs, this one only forwards the frame to it.
                this.SubStory.Update();
            }
        }
    }

    /**
     * 逻辑刷新
     */
    public void UpdateSCUI(boolean isButtonEvent) {
        //当前剧本运行结束
        if (this.IsEnd) {
            // Unlike Update, this ends the script even when the issave flag is set.
            if (!this.isCui)
                this.EndInterpreter();
        } else {
            if (this.SubStory != null && this.SubStory.IsFinish())
                this.SubStory = null;
            if (this.SubStory == null || this.SubStory.IsFinish()){
                // With isButtonEvent true, nothing advances while one of these menu scenes is
                // active.
                while (isButtonEvent) {
                    //处于其他界面时不刷新
                    if((XVal.scene instanceof XSReplay) || (XVal.scene instanceof XSFile)
                        || (XVal.scene instanceof XSReplay) || (XVal.scene instanceof XSSystem)
                        || (XVal.scene instanceof XSCG) || (XVal.scene instanceof XSBGM)){
                        return;
                    }
                    //剧本播放结束
                    if(this.IsEnd)return;
                    if (this.Event == null && this.IsEnd)
                        return;
                    //如果事件播放完成，切换到下一个事件
                    if ((this.Event == null || this.Event.IsFinish()) && this.PosAdd())
                        return;
                    //事件没有播放完，进行事件刷新
                    if (this.Event != null && !this.Event.IsFinish()) {
                        this.Event.Update();
                        return;
                    }
                }
                // With isButtonEvent false, the same loop runs without the scene or isCui checks.
                while (!isButtonEvent) {
                    //剧本播放结束
                    if (this.Event == null && this.IsEnd)
                        return;
                    //如果事件播放完成，切换到下一个事件
                    if ((this.Event == null || this.Event.IsFinish()) && this.PosAdd())
                        return;
                    //事件没有播放完，进行事件刷新
                    if (this.Event != null && !this.Event.IsFinish()) {
                        this.Event.Update();
                        return;
                    }
                }
            } else {
                // The same flag is passed down, so the sub-story follows the same rules.
                this.SubStory.UpdateSCUI(isButtonEvent);
            }
        }
    }

    /**
     * Returns true only when a new event's Init returned true. Running past the end, or having no
     * story, sets IsEnd and clears Event, which makes the caller's loop return on its next pass.
     * Exceptions during creation are printed and yield false.
     */
    public boolean PosAdd()
    {
        //播放位置++
        this.Pos++;
        //逻辑结束判定
        if (this.Story == null)
        {
            this.IsEnd = true;
            this.Event = null;
        }
        else
        {
            if (this.Pos >= this.Story.length)
            {
                this.IsEnd = true;
                this.Event = null;
            }
            else
            {
                //事件创建
                try {
                    if (this.MakerEvent(this.Story[this.Pos]))
                        return true;

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return false;
    }

    /**
     * 事件生成
     * @param e 事件数据
     * @return 是否成功
     */
    public boolean MakerEvent(DEvent e)
    {
        // The code recorded in IEventList.lastEventCode is static, so it survives this fresh
        // instance.
        this.Event = new IEventList().MakeEvent(e, this);
        return this.Event==null?false:this.Event.Init();
    }

    /**
     * 事件跳转
     * @param Tag 事件位置
     */
    public void JumpToIndex(int Tag,boolean b)
    {
        // b is not read. The backward scan starts at min(Tag,100): Tag 40 starts at 40, Tag 250 at
        // 100. Example: Tag 30, Story[28] is a 200 whose first argument is "EX|7", Story[25] is a
        // 202, and goods holds vid 7. The scan from 30 sets haveBuy at 28 and stops at 25, giving
        // indexs 27, so Pos becomes 27 and event 28 is created next.
        int x = 100;
        this.Event = null;
        if (Tag <= 100)
            x = Tag;
        if (x >= this.Story.length)
            x--;

        //向上找到最近的Loop
        int indexs = -1;
        boolean haveBuy = false;
        for (int i = x; i > -1; i--)
        {
        	
            if (this.Story[i].Code == 202)
            {
                indexs = i + 2;
                break;
            }
            //判断当前条件是否可以实现
            if (!haveBuy && this.Story[i].Code == 200 && this.Story[i].Argv[0].indexOf("EX")>-1)
            {
            	int id = Integer.valueOf(this.Story[i].Argv[0].split("\\|")[1]);
            	for(int j=0;j<DRememberValue.goods.size();j++){
            		if(id==DRememberValue.goods.get(j).getVid()){
            			haveBuy = true;
            		}
            	}
            }
        }
        if(!haveBuy)
        {
        	int indexfor = Tag + 20;
        	if(indexfor>=Story.length)
        		indexfor = Story.length;
        	for(int i=indexfor;i<indexfor;i++)
            {
            	
                if (this.Story[i].Code == 202)
                {
                    indexs = i + 2;
                    break;
                }
                //判断当前条件是否可以实现
                if (!haveBuy && this.Story[i].Code == 200 && this.Story[i].Argv[0].indexOf("EX")>-1)
                {
                	int id = Integer.valueOf(this.Story[i].Argv[0].split("\\|")[1]);
                	for(int j=0;j<DRememberValue.goods.size();j++){
                		if(id==DRememberValue.goods.get(j).getVid()){
                			haveBuy = true;
                		}
                	}
                }
            }
            
        	
        }
        
        
        // The loop start is used only when a loop was found and a purchased condition was seen;
        // otherwise event Tag is created next.
        if (indexs != -1&&haveBuy)
        {
            //循环的第一个语句，需要从一开始就识别语句到哪一句。
            this.Pos = indexs;
        }
        else
        {
            this.Pos = Tag - 1;
            
        }
        // A position past the end ends the script at the next frame instead of indexing beyond the
        // array.
        if (this.Pos >= this.Story.length)
        {
            this.IsEnd = true;
            this.Event = null;
        }
    }

    //跳转位置
    public void JumpToIndex(int Tag)
    {
        // Pos is one less than Tag, so the next PosAdd creates Story[Tag].
        this.Event = null;
      this.Pos = Tag - 1;
      if (this.Pos >= this.Story.length)
      {
          this.IsEnd = true;
          this.Event = null;
      }
    }

    /**
     * Holds the last entry popped by an AuxFetch method, or null when the stack ran out.
     */
    public LogicInfo endLogic;
    
    /**
     * Pops from the top until a BranchInfo is removed, discarding every entry above it whatever
     * its type. Example: [IF, Branch, Loop, IF] loses IF, Loop and Branch, leaving [IF]. An empty
     * stack, or no BranchInfo, returns null with the stack emptied.
     */
    public BranchInfo AuxFetchBranchinfo()
    {
    	LogicInfo s;
        do {
            if (this.IndentStack.size() <= 0) {
                s = null;
                break;
            }
            s = this.IndentStack.get(this.IndentStack.size() - 1);
            this.IndentStack.remove(this.IndentStack.size() - 1);
        } while (s != null && (!(s instanceof BranchInfo)));
        this.endLogic = s;
        return (BranchInfo)s;
    }

    /**
     * Same popping as AuxFetchBranchinfo, stopping at the nearest LoopInfo.
     */
    public LoopInfo AuxFetchLoopinfo()
    {
    	LogicInfo s;
        do {
            if (this.IndentStack.size() <= 0) {
                s = null;
                break;
            }
            s = this.IndentStack.get(this.IndentStack.size() - 1);
            this.IndentStack.remove(this.IndentStack.size() - 1);
        } while (s != null && (!(s instanceof LoopInfo)));
        this.endLogic = s;
        return (LoopInfo)s;
    }
    
    /**
     * Same popping as AuxFetchBranchinfo, stopping at the nearest IFInfo.
     */
    public IFInfo AuxFetchIfinfo()
    {
    	LogicInfo s;
        do {
            if (this.IndentStack.size() <= 0) {
                s = null;
                break;
            }
            s = this.IndentStack.get(this.IndentStack.size() - 1);
            this.IndentStack.remove(this.IndentStack.size() - 1);
        } while (s != null && (!(s instanceof IFInfo)));
        this.endLogic = s;
        return (IFInfo)s;
    }

    //逻辑信息虚类
    public abstract class LogicInfo {
        //保存数据

        public abstract void SaveData(List<Byte> data);

        //读取数据

        public abstract void LoadData(OWRFile r);
    }

    //分支逻辑信息
    public class BranchInfo extends LogicInfo {
        /**
         * 初始化
         * @param choice 选择肢
         * @param finish 结束点
         */
        public BranchInfo(int[] choice, int finish)
        {
            // The array is stored as given; an index into it selects where each choice jumps.
            this.ChoiceJumpIndex = choice;
            this.FinishJumpIndex = finish;
        }
        //选择肢位置

        private int[] ChoiceJumpIndex;
        //结束位置
        public int FinishJumpIndex;
        /**
         * 获得选择点跳转位置
         * @param SelectIndex 选择位置
         * @return 跳转位置
         */
        public int GetJumpIndex(int SelectIndex)
        {
            // SelectIndex must lie in 0..length-1, or an ArrayIndexOutOfBoundsException is thrown.
            return this.ChoiceJumpIndex[SelectIndex];
        }
        /**
         * 保存数据
         * @param data 数据容器
         */
        public void SaveData(List<Byte> data)
        {
            // Tag 2, choice count, each choice index, then the finish index.
            OWRFile.writeInt(2, data);
	        OWRFile.writeInt(ChoiceJumpIndex.length, data);
	        for (int i = 0; i < this.ChoiceJumpIndex.length; i++)
	            OWRFile.writeInt(this.ChoiceJumpIndex[i], data);
	        OWRFile.writeInt(this.FinishJumpIndex, data);
        }

        /**
         * 读取数据
         * @param r 数据容器
         */
        public void LoadData(OWRFile r)
        {
	        // LoadLogic has already consumed the tag, so this starts at the choice count.
	        this.ChoiceJumpIndex = new int[r.read_int32()];
	        for (int i = 0; i < this.ChoiceJumpIndex.length; i++)
	            this.ChoiceJumpIndex[i] = r.read_int32();
	        this.FinishJumpIndex = r.read_int32();
        }
    }

    //IF逻辑信息
    public class IFInfo extends LogicInfo {
    	//结束点
        public int FinishJumpIndex;

        /**
         * The finish index is the only state; LoadData replaces it.
         */
        public IFInfo(int finish)
        {
            this.FinishJumpIndex = finish;
        }
        /**
         * 保存数据
         * @param data 数据容器
         */
        public void SaveData(List<Byte> data)
        {
	        // Tag 0, then the finish index.
	        OWRFile.writeInt(0, data);
	        OWRFile.writeInt(this.FinishJumpIndex, data);
        }

        /**
         * 读取数据
         * @param r 数据容器
         */
        public void LoadData(OWRFile r)
        {
	        // The tag was already read by LoadLogic.
	        this.FinishJumpIndex = r.read_int32();
        }
    }

    //循环逻辑信息
    public class LoopInfo extends LogicInfo {
        /**
         * 初始化
         * @param loop  循环位置
         * @param breakindex  结束位置
         */
        public LoopInfo(int loop,int breakindex)
        {
            // Holds the loop position and the position to break to.
            this.LoopIndex = loop;
            this.BreakIndex = breakindex;
        }
        //循环节点

        public int LoopIndex;
        //结束节点
        public int BreakIndex;
        /**
         * 保存数据
         * @param data 数据容器
         */
        public void SaveData(List<Byte> data)
        {
            // Tag 1, then the loop index and the break index.
            OWRFile.writeInt(1, data);
            OWRFile.writeInt(this.LoopIndex, data);
            OWRFile.writeInt(this.BreakIndex, data);
        }

        /**
         * 读取数据
         * @param r 数据容器
         */
        public void LoadData(OWRFile r)
        {
            // Reads in the order SaveData wrote them, after LoadLogic consumed the tag.
            this.LoopIndex = r.read_int32();
            this.BreakIndex = r.read_int32();
        }
    }
}
