/*
 * Loads a nested address table from citydata2.js on a background thread started by the
 * constructor, and indexes every level by a combined numeric code, sv. Lookups call initData,
 * which blocks the caller while loading is still running, and then return entries only once
 * loadData is 1. baseAddr keeps a flat copy of the top-level entries for listing. loadData moves
 * from 0 to 1 on success, or to -1 when the resource is missing or loading fails.
 */
package ice.lanvivia.data.citys;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrUtils2 {
	private static AddrUtils2 ins = null;

	public static AddrUtils2 getInstance() {
		return ins == null ? (ins = new AddrUtils2()) : ins;
	}

	private List<AddrVo> addrs;
	private List<AddrVo> baseAddr;
	private Map<Integer, AddrVo> addrMap;

	/**
	 * Holds 0 while loading, 1 after a successful load and -1 after a failure; it is written by
	 * the loader thread and read by the lookups.
	 */
	private int loadData = 0;

	@SuppressLint("UseSparseArrays")
	public AddrUtils2() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Here this is the anonymous Runnable, whose class is in the same package, so the
				// resource resolves next to this class.
				InputStream is = this.getClass().getResourceAsStream("citydata2.js");
				if (is != null)
					try {
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						byte[] bts = new byte[512];
						int len;
						while ((len = is.read(bts)) > 0)
							baos.write(bts, 0, len);
						baos.flush();
						baos.close();
						String str = new String(baos.toByteArray(), "UTF-8");
						addrs = JSON.parseArray(str, AddrVo.class);

						if (addrs != null && addrs.size() > 0) {
							baseAddr = new ArrayList<AddrVo>();
							addrMap = new HashMap<Integer, AddrVo>();
							int idx = 0;
							for (AddrVo vo : addrs) {
								// The copy carries only index, name and value, without children,
								// so baseAddr lists the top-level entries alone.
								AddrVo bVo = new AddrVo();
								bVo.setI(idx);
								bVo.setN(vo.getN());
								bVo.setV(vo.getV());
								vo.setI(idx++);
								vo.setSn(vo.getN());
								vo.setSv(vo.getV());
								editAddrC(vo);
								baseAddr.add(bVo);
							}
						}

						System.out.println(addrs.size() + "......");
						loadData = 1;
					} catch (Exception e) {
						e.printStackTrace();
						loadData = -1;
					} finally {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				else {
					loadData = -1;
					System.out.println("not found citydata2.js");
				}
			}
		}).start();
	}

	/**
	 * Appends a child value to a code, padded to two digits when below 10: 44 and 3 give 4403, and
	 * 44 and 12 give 4412. A zero or negative v leaves the code unchanged.
	 */
	private int editAddrV(int sv, int v) {
		if (v > 0) {
			if (v < 10) {
				sv = Integer.parseInt(sv + "0" + v);
			} else {
				sv = Integer.parseInt(sv + "" + v);
			}
		}
		return sv;
	}

	/**
	 * Recursive, so every depth is indexed. Each child's sn is the parent's sn plus its own name,
	 * and its sv extends the parent's sv.
	 */
	private void editAddrC(AddrVo vo) {
		addrMap.put(vo.getSv(), vo);
		if (vo.getC() != null && vo.getC().size() > 0) {
			int idx = 0;
			for (AddrVo svo : vo.getC()) {
				svo.setI(idx++);
				svo.setSn(vo.getSn() + svo.getN());
				svo.setSv(editAddrV(vo.getSv(), svo.getV()));
				editAddrC(svo);
			}
		}
	}

	/**
	 * Sleeps in one-second steps while loadData is 0, blocking the calling thread until the loader
	 * finishes.
	 */
	private void initData() {
		if (loadData == 0) {
			int i = 0;
			// 等待后台线程加载完城市数据
			while (i < 30 && loadData == 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Builds the same key as editAddrC, so 44, 3 and 5 give 440305. A city of 0 or less returns
	 * the province alone, and a county is appended only when the city is positive.
	 */
	private int editAddrV(int province, int city, int coutry) {
		if (city > 0) {
			if (coutry > 0) {
				province = editAddrV(province, city);
				province = editAddrV(province, coutry);
			} else {
				province = editAddrV(province, city);
			}
		}
		return province;
	}

	public AddrVo getAddrVo(int province, int city, int coutry) {
		initData();
		if (loadData == 1) {
			int new_co = editAddrV(province, city, coutry);
			return addrMap.get(Integer.valueOf(new_co));
		}
		return null;

	}

	public AddrVo getAddrVo(int province, int city) {
		initData();
		if (loadData == 1) {
			int new_address = editAddrV(province, city);
			return addrMap.get(new_address);
		}
		return null;
	}

	public AddrVo getAddrVo(int province) {
		initData();
		if (loadData == 1) {
			return addrMap.get(Integer.valueOf(province));
		}
		return null;
	}

	/**
	 * Does not wait for loading, so it returns null until the loader has filled the list.
	 */
	public List<AddrVo> getBaseAddrs() {
		return baseAddr;
	}

	/**
	 * Returns true after success and after failure alike; a lookup result tells the two apart.
	 */
	public boolean isLoadDataed() {
		return loadData != 0;
	}
}
