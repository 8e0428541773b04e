package syvidor;

/**
 * Iterates over the visible tree rows and produces one indented text line per node, with the child
 * count in parentheses.
 */
final class TreeLabelIterator implements LineSource
{
	// Implementation.
    private int index;
    private StringBuilder builder;
    private TreeView tree;

    /*========================================================================*
     *  Constructors.
     *========================================================================*/

    /**
    * Creates an iterator for enumerating labels from the specified tree.
    *
    * @param tree
    *    The tree, whose nodes are being traversed.
    */
    public TreeLabelIterator(TreeView tree)
    {
        this.tree = tree;
        index = 0;
        builder = new StringBuilder();
    }

    /*========================================================================*
     *  Methods.
     *========================================================================*/

    @Override protected final void finalize() throws Throwable {super.finalize();}
    @Override
    public final boolean hasNext()
    {
        return index < tree.getRowCount();
    }

    @Override
    public final String next()
    {
        Body level;
        int count;
        builder.setLength(0);

        // Write left spacing.
        for (level = tree.getNodeAtRow(index);
             level != tree.getRootNode();
             level = level.parent.star)
        {
            builder.append(TextUtil2.repeatChar(8, ' '));
            builder.append(' ').append('|').append(' ');
        }

        // Read node and advance iterator.
        level = tree.getNodeAtRow(index++);
        builder.append(level.star.name);

        // Print number of children for each sub-family.
        if ((count = level == tree.getRootNode() ?
            tree.treeModel.rootCount - 1 :
            level.childCount - 1) > 0)
         {
            builder.append(" (").append(count).append(')');
        }

        return builder.toString();
    } 
}
