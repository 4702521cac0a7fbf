// Stand-in for the game engine (es7xa 2D engine): the base of a scene, written from the callers only.
package ex7xa.game.scene;

/**
 * A scene is built by its constructor: Bulid(argument) then Init(). The callers make scenes with
 * new XSGame() / new XSFile(false, true) and never call Init themselves (ICallMenu calls Bulid and
 * Init again on a running scene). Subclass fields with initializers are set only after this
 * constructor has run Bulid and Init.
 */
public class SBase {
	public SBase() {
		this(null);
	}

	public SBase(Object argument) {
		Bulid(argument);
		Init();
	}

	/** takes the constructor's argument */
	public void Bulid(Object argument) {
	}

	/** sets the scene up */
	public void Init() {
	}

	/** one frame */
	public void update() {
	}

	public void dispose() {
	}
}
