/*
 * Wraps a list of RegulationVo records in one Serializable object. The list is null until set, so
 * callers must check before iterating.
 */
package ice.lanvivia.illegal.modle;

import java.io.Serializable;
import java.util.List;

/**
 * 违章查询结果
 */
public class RegulationVoAll implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<RegulationVo> lists;

	public List<RegulationVo> getLists() {
		return lists;
	}

	public void setLists(List<RegulationVo> lists) {
		this.lists = lists;
	}
}
