package king.tree.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of a tree list: a bean's id, parent id and label, with its place in the tree.
 */
public class Node {

	private long id;
	private long pId;
	private String name;
	private boolean expand = false;
	private Node parent;
	private List<Node> children = new ArrayList<Node>();

	public Node(long id, long pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public long getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	/** 层级: 0 for a root, one more for each parent above. */
	public int getLevel() {
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	public Node getParent() {
		return parent;
	}

	void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public boolean isLeaf() {
		return children.size() == 0;
	}

	/** A node is shown when every node above it is expanded. */
	public boolean isParentExpand() {
		return parent == null || (parent.isExpand() && parent.isParentExpand());
	}

	/** The icon set by TreeHelper.setIconDrawable for an expanded or collapsed node; -1 for a leaf. */
	public int getIcon() {
		if (isLeaf()) {
			return -1;
		}
		return expand ? TreeHelper.expandIcon : TreeHelper.collapseIcon;
	}
}
