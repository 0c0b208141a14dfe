package ice.lanvivia.map.location;

/**
 * 位置源监听
 * 
 */
public interface CarLocationListener {
	/**
	 * 接受位置源
	 * 
	 * @param loc
	 */
	public void OnReceiveLoaction(CarLoaction loc);

	/**
	 * 定位失败
	 */
	public void OnReceiveFailed();
}
