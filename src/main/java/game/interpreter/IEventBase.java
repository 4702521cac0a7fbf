package game.interpreter;

/**
 * 事件基类
 * IMain.MakerEvent 调用 Init：返回 true 表示事件已开始，解释器等待一帧；
 * 之后每帧在 IsFinish 为 false 时调用 Update。
 */
public abstract class IEventBase {

	//事件是否已结束（Finish 返回 true 后不再询问，避免重复执行结束动作）
	private boolean finished = false;

	/**
	 * 事件初始化
	 * @return true：事件已开始，等待下一帧
	 */
	public abstract boolean Init();

	/**
	 * 事件刷新
	 */
	public void Update() {
	}

	/**
	 * 事件结束判定，默认立即结束
	 * @return 是否结束
	 */
	public boolean Finish() {
		return true;
	}

	/**
	 * 事件是否结束
	 */
	public boolean IsFinish() {
		// Finish is called until it first returns true. After that the cached true is returned and
		// Finish is not called again.
		if (!finished)
			finished = Finish();
		return finished;
	}
}
