/*
 * Callback interface that reports a switch's new on/off state.
 */
package ice.lanvivia.common;

/**
 * 开关监听
 */
public interface OnChangedListener {
	public void OnChanged(boolean checkState);
}
