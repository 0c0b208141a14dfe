/*
 * Serializable wrapper that pairs an NAOilVo with its NAOilRule, both set and read through plain
 * accessors.
 */
package ice.lanvivia.myvo.v4;

import ice.lanvivia.myvo.NAOilVo;

import java.io.Serializable;

/**
 * 原每公里油价详细信息VO
 *
 */
public class NAOilInfoVo implements Serializable {
	private NAOilVo nao;
	private NAOilRule rule;
	public NAOilVo getNao() {
		return nao;
	}
	public void setNao(NAOilVo nao) {
		this.nao = nao;
	}
	public NAOilRule getRule() {
		return rule;
	}
	public void setRule(NAOilRule rule) {
		this.rule = rule;
	}
	
	
}
