/*
 * Keeps database connection infos in a tree whose root is an empty DBConnInfoNode. The add and
 * delete methods for a DBConnectionInfo wrap it in a new DBConnInfoNode, hand it to the inherited
 * insert or remove, and return the TreePath those give back.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.database.DBConnectionInfo;
import de.daltebex.tools.tree.DBConnInfoNode;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * In diesem Treemodel werden alle Datenbankverbindungen organisiert und gespeichert.
 */
public final class DBConnInfoModel extends MyTreeModel
{
	//****** Konstruktoren **************************************************
	public DBConnInfoModel()
	{
		super(new DBConnInfoNode());
	}

	public TreePath add(DBConnectionInfo aConn)
	{
		return add(new DBConnInfoNode(aConn));
	}

	public TreePath delete(DBConnectionInfo aConn)
	{
		return delete(new DBConnInfoNode(aConn));
	}

	public TreePath add(DBConnInfoNode aNode)
	{
		// Nodes added this way go directly under the root, while insert can place a node under any
		// other parent.
		return insert(aNode, (DefaultMutableTreeNode) getRoot());
	}
	public TreePath delete(DBConnInfoNode aNode)
	{
		return remove(aNode);
	}
	public TreePath insert(DBConnInfoNode aNode, DBConnInfoNode aParent)
	{
		return super.insert(aNode, aParent);
	}
	public TreePath move(DBConnInfoNode aNode, DBConnInfoNode aParent)
	{
		return new TreePath(this.getPathToRoot(aNode));
	}
}
