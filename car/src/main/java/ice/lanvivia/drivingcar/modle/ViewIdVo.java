/*
 * Keeps an id together with a View and, depending on the constructor, a DynamicVo or a comment
 * container with its text; whatever a constructor does not take stays null, and the no-argument
 * form leaves id at 0. Setters can fill or replace any field afterwards.
 */
package ice.lanvivia.drivingcar.modle;

import android.view.View;
import android.widget.LinearLayout;

import java.io.Serializable;

/**
 * 记录view和对应id的关系
 */
public class ViewIdVo implements Serializable {

    /**
     * Fixed serialization stream id; changing it stops previously serialized instances from
     * loading.
     */
    private static final long serialVersionUID = 2596259607220643493L;

    private long id;

    private View view;

    private DynamicVo vo;

    private LinearLayout llComment;

    private String comment;

    public ViewIdVo(long id, View view) {
        this.id = id;
        this.view = view;
    }

    public ViewIdVo(long id, View view, DynamicVo vo) {
        this.id = id;
        this.view = view;
        this.vo = vo;
    }

    /**
     * Comment form: vo is left null here, so getVo returns null for objects built this way.
     */
    public ViewIdVo(long id, View view, LinearLayout llComment, String comment) {
        this.id = id;
        this.view = view;
        this.llComment = llComment;
        this.comment = comment;
    }

    public ViewIdVo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public DynamicVo getVo() {
        return vo;
    }

    public void setVo(DynamicVo vo) {
        this.vo = vo;
    }

    public LinearLayout getLlComment() {
        return llComment;
    }

    public void setLlComment(LinearLayout llComment) {
        this.llComment = llComment;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

}
