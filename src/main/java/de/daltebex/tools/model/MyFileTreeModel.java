/*
 * Maps files to paths in a tree of file nodes rooted at a MyFileNode. A file is located by
 * comparing absolute paths: scan checks a node itself and its direct children, then recurses only
 * into those sub nodes whose path is a prefix of the target. find(MyFileNode) routes file-backed
 * nodes to this search and other nodes to the parent model's find, and falls back to the root path
 * when nothing matches.
 */
package de.daltebex.tools.model;

import de.daltebex.tools.tree.MyFileNode;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public final class MyFileTreeModel
    extends MyTreeModel
{
    public MyFileTreeModel()
    {
        this(true);
    }

    public MyFileTreeModel(boolean withFiles)
    {
        // The flag is passed to the root node; in this file it has no other effect.
        this(new MyFileNode(withFiles));
    }

    public MyFileTreeModel(MyFileNode root)
    {
        super(root);
    }

    public TreePath find(MyFileNode node)
    {
        TreePath path = null;

        if (node != null)
        {
            Object obj = node.getUserObject();

            if (obj instanceof File)
            {
                path = search((File)obj);
            }
            else
            {
                path = super.find(node);
            }
        }

        // Callers of this overload always get a path, at worst the one holding only the root.
        return path != null ?
               path :
               new TreePath((DefaultMutableTreeNode)getRoot());
    }


    public TreePath find(File file)
    {
        // Unlike find(MyFileNode), this returns null when no node matches.
        return search(file);
    }


    private TreePath search(File file)
    {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)getRoot();
        String path                 = file.getAbsolutePath();

        return scan(root, path);
    }


    // checks the direct children first, then descends into the sub nodes on the way to the path
    private TreePath scan(DefaultMutableTreeNode start, String path)
    {
        // A leaf is never matched here; a leaf's file is found by the child loop of its parent's
        // call.
        if (start.isLeaf())
        {
            return null;
        }

        File file;
        Iterator iterator                   = null;
        TreePath retPath                    = null;
        DefaultMutableTreeNode node         = null;
        DefaultMutableTreeNode iterNode     = null;
        Collection nodes                    = null;

        // The node itself is compared by its user object's text and without case; the children
        // below are compared by exact absolute path.
        if (start.getUserObject().toString().equalsIgnoreCase(path))
        {
            return new TreePath(getPathToRoot(start));
        }

        nodes = getNodes(start);
        iterator = nodes.iterator();

        while (iterator.hasNext())
        {
            node    = (DefaultMutableTreeNode)iterator.next();
            file    = (File)node.getUserObject();

            if (path.compareTo(file.getAbsolutePath()) == 0)
            {
                return new TreePath(getPathToRoot(node));
            }
        }

        nodes = getSubNodes(start);
        iterator = nodes.iterator();

        while (iterator.hasNext())
        {
            iterNode    = (DefaultMutableTreeNode)iterator.next();
            // Only a branch that holds the path is searched; others, such as /proc, can loop.
            if (!path.startsWith(((File)iterNode.getUserObject()).getAbsolutePath())) continue;
            // For example, with target /home/a/x.txt a sub node /home is searched and /usr is
            // skipped; the first branch that returns a path wins.
            retPath     = scan(iterNode, path);

            if (retPath != null)
            {
                return  retPath;
            }
        }

        return null;
    }
    
}
