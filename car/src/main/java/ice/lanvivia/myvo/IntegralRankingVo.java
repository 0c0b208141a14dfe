/*
 * Serializable result of one ranking query: two pairs of long bounds (begin/end and rbegin/rend),
 * the list of ranked rows, the current user's own row and the isQuery int. Only getters and
 * setters exist, and the list is stored and returned as the same object.
 */
package ice.lanvivia.myvo;

import java.io.Serializable;
import java.util.List;

public class IntegralRankingVo implements Serializable {

	private static final long serialVersionUID = -1947992136745514111L;
    private long begin;
    private long end ;
    /**
     * Null until set; the setter keeps the caller's list object, so changes to it show through
     * getIrs.
     */
    private List<IntegralRankingItemVo> irs ;
    /**
     * Kept apart from irs; nothing here checks that this row also appears in that list or matches
     * it.
     */
    private IntegralRankingItemVo myRanking ;
    private long rbegin ;
    private long rend;
    /**
     * Stored as a raw int; this class gives its values no meaning.
     */
    private int  isQuery ;
    
	public long getBegin() {
		return begin;
	}
	public void setBegin(long begin) {
		this.begin = begin;
	}
	public long getEnd() {
		return end;
	}
	public void setEnd(long end) {
		this.end = end;
	}
	public List<IntegralRankingItemVo> getIrs() {
		return irs;
	}
	public void setIrs(List<IntegralRankingItemVo> irs) {
		this.irs = irs;
	}
	public IntegralRankingItemVo getMyRanking() {
		return myRanking;
	}
	public void setMyRanking(IntegralRankingItemVo myRanking) {
		this.myRanking = myRanking;
	}
	public long getRbegin() {
		return rbegin;
	}
	public void setRbegin(long rbegin) {
		this.rbegin = rbegin;
	}
	public long getRend() {
		return rend;
	}
	public void setRend(long rend) {
		this.rend = rend;
	}
	public int getIsQuery() {
		return isQuery;
	}
	public void setIsQuery(int isQuery) {
		this.isQuery = isQuery;
	}
	
}
