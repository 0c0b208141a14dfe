package king.tree.bean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns a list of beans into tree nodes. A bean marks its fields with TreeNodeId, TreeNodePid and
 * TreeNodeLabel; a bean whose parent id names no bean of the list is a root.
 */
public class TreeHelper {

	static int expandIcon = -1;
	static int collapseIcon = -1;

	/** 设置展开/收起图标 */
	public static void setIconDrawable(int expand, int collapse) {
		expandIcon = expand;
		collapseIcon = collapse;
	}

	/**
	 * All nodes in display order: each root in the order of the list, followed by its children
	 * (depth first, children in the order of the list). A node starts expanded when it stands above
	 * level defaultExpandLevel - 1, so the first defaultExpandLevel levels are shown. A null list
	 * gives no nodes.
	 */
	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel) throws IllegalAccessException {
		List<Node> nodes = convertDatas2Nodes(datas);
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isRoot()) {
				addNode(result, node, defaultExpandLevel);
			}
		}
		return result;
	}

	/** The nodes that are shown: roots and nodes whose parents are all expanded. */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.isParentExpand()) {
				result.add(node);
			}
		}
		return result;
	}

	private static void addNode(List<Node> result, Node node, int defaultExpandLevel) {
		result.add(node);
		if (node.getLevel() < defaultExpandLevel - 1) {
			node.setExpand(true);
		}
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel);
		}
	}

	private static <T> List<Node> convertDatas2Nodes(List<T> datas) throws IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		if (datas == null) {
			return nodes;
		}
		Map<Long, Node> byId = new HashMap<Long, Node>();
		for (T t : datas) {
			Long id = null;
			Long pId = null;
			String label = "";
			for (Class<?> c = t.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if (f.getAnnotation(TreeNodeId.class) != null) {
						f.setAccessible(true);
						id = ((Number) f.get(t)).longValue();
					} else if (f.getAnnotation(TreeNodePid.class) != null) {
						f.setAccessible(true);
						pId = ((Number) f.get(t)).longValue();
					} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
						f.setAccessible(true);
						Object v = f.get(t);
						label = v == null ? "" : v.toString();
					}
				}
			}
			if (id == null || pId == null) {
				throw new IllegalArgumentException(t.getClass().getName() + " lacks a TreeNodeId or TreeNodePid field");
			}
			Node node = new Node(id, pId, label);
			nodes.add(node);
			byId.put(id, node);
		}
		for (Node node : nodes) {
			Node parent = byId.get(node.getpId());
			if (parent != null && parent != node) {
				node.setParent(parent);
				parent.getChildren().add(node);
			}
		}
		return nodes;
	}
}
