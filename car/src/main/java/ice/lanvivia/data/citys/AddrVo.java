/*
 * Holds one address entry and its children as parsed from the city JSON, plus derived fields that
 * the loaders fill in after parsing.
 */
package ice.lanvivia.data.citys;

import java.util.List;

// 字段名与城市数据 JSON 中的键一致
public class AddrVo {
	private String n;
	private int v;
	/**
	 * Filled by AddrUtils2 with the combined code of this entry's chain of values.
	 */
	private int sv;
	private List<AddrVo> c;
	private String s;

	/**
	 * sn, py and i are set by the loaders: a name form, the pinyin of n, and the position among
	 * siblings.
	 */
	private String sn;
	private String py;
	private int i;

	public String getN() {
		return n;
	}

	public void setN(String n) {
		this.n = n;
	}

	public int getV() {
		return v;
	}

	public void setV(int v) {
		this.v = v;
	}

	public List<AddrVo> getC() {
		return c;
	}

	public void setC(List<AddrVo> c) {
		this.c = c;
	}

	/**
	 * Returns n, so string conversion shows the name.
	 */
	@Override
	public String toString() {
		return n;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public int getI() {
		return i;
	}

	public void setI(int i) {
		this.i = i;
	}

	public String getPy() {
		return py;
	}

	public void setPy(String py) {
		this.py = py;
	}

	public String getS() {
		return s;
	}

	public void setS(String s) {
		this.s = s;
	}

	public int getSv() {
		return sv;
	}

	public void setSv(int sv) {
		this.sv = sv;
	}
}
