package game.update;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import main.box.data.DRememberValue;

/** The text tip of the update's download, shown over the game: it hears the progress (DRememberValue.listener). */
public class MyDownLoadTextTip extends TextView {
	public interface onTextChangeListener {
		void onTextChange(String text);
	}

	public MyDownLoadTextTip(Context context) {
		super(context);
		setTextColor(Color.WHITE);
		setBackgroundColor(0x80000000);
		// The download calls the listener from its own thread, so the handler moves setText onto
		// the main thread, where views may be changed. Only one listener is kept, so a newer tip
		// replaces this one.
		final Handler handler = new Handler(Looper.getMainLooper());
		DRememberValue.listener = new onTextChangeListener() {
			public void onTextChange(final String text) {
				handler.post(new Runnable() {
					public void run() {
						setText(text);
					}
				});
			}
		};
	}
}
