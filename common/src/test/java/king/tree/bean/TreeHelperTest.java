/*
 * Builds trees from annotated beans through TreeHelper and checks, by name plus level, the order
 * getSortedNodes gives and which nodes filterVisibleNode keeps as nodes are expanded and
 * collapsed. The expand level passed in decides how many top levels start open.
 */
package king.tree.bean;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TreeHelperTest {

	/**
	 * The id is an int and the pid a long, so the tests cover both number types read through the
	 * annotations.
	 */
	static class Friend {
		@TreeNodeId
		private int id;
		@TreeNodePid
		private long pid;
		@TreeNodeLabel
		private String name;

		Friend(int id, long pid, String name) {
			this.id = id;
			this.pid = pid;
			this.name = name;
		}
	}

	/**
	 * Renders each node as its name followed by its level, e.g. "b1" for b one step below a root.
	 */
	private static String names(List<Node> nodes) {
		List<String> out = new ArrayList<String>();
		for (Node n : nodes) {
			out.add(n.getName() + n.getLevel());
		}
		return out.toString();
	}

	@Test
	public void parentIdsMakeATreeAndExpandingShowsChildren() throws Exception {
		// A child may come before its parent; pid 0 names no bean, so it marks a root.
		List<Friend> beans = Arrays.asList(new Friend(3, 2, "c"), new Friend(1, 0, "a"),
				new Friend(2, 1, "b"), new Friend(4, 0, "d"), new Friend(5, 1, "e"));

		List<Node> all = TreeHelper.getSortedNodes(beans, 1);
		// Roots keep their list order (a before d), and each is followed by its subtree depth
		// first, so c sits under b before e.
		assertEquals("[a0, b1, c2, e1, d0]", names(all));
		// Expand level 1 opens nothing, so only the roots show.
		assertEquals("[a0, d0]", names(TreeHelper.filterVisibleNode(all)));

		all.get(0).setExpand(true);
		assertEquals("[a0, b1, e1, d0]", names(TreeHelper.filterVisibleNode(all)));
		all.get(1).setExpand(true);
		assertEquals("[a0, b1, c2, e1, d0]", names(TreeHelper.filterVisibleNode(all)));

		// Collapsing a node hides everything below it.
		all.get(0).setExpand(false);
		// b is still expanded, yet c stays hidden because its ancestor a is closed.
		assertEquals("[a0, d0]", names(TreeHelper.filterVisibleNode(all)));
	}

	@Test
	public void theExpandLevelOpensTheFirstLevels() throws Exception {
		List<Friend> beans = Arrays.asList(new Friend(1, 0, "a"), new Friend(2, 1, "b"), new Friend(3, 2, "c"));
		// Level 2 opens only the roots, so c under the closed b stays hidden; level 10 is deeper
		// than the tree and opens every node.
		assertEquals("[a0, b1]", names(TreeHelper.filterVisibleNode(TreeHelper.getSortedNodes(beans, 2))));
		assertEquals("[a0, b1, c2]", names(TreeHelper.filterVisibleNode(TreeHelper.getSortedNodes(beans, 10))));
	}
}
