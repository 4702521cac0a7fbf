package game.update;

/** The text tip of the update's download (DRemberValue.listener hears its progress). */
public class MyDownLoadTextTip {
	public interface onTextChangeListener {
		void onTextChange(String text);
	}
}
