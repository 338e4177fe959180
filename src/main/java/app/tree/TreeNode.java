package app.tree;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;

/**
 * Nodes form a doubly linked chain through previous and next; index counts positions from the node
 * that started the appends, beginning at 0.
 */
public class TreeNode {

    private float start;
    private float end;
    private TreeNode previous;
    private TreeNode next;
    private int index;
    private boolean active;
    private boolean expanded;
    private boolean checked;
    /**
     * Long.MAX_VALUE stands for "no timeout set", because the builder only accepts values of at
     * least 1.
     */
    private long timeout = Long.MAX_VALUE;
    private Listener listener;

    private TreeNode(@FloatRange(from = 0, to = 1) final float start, @FloatRange(from = 0, to = 1) final float end) {
        this.start = start;
        this.end = end;
    }

    public float getStart() {
        return this.start;
    }

    public float getEnd() {
        return this.end;
    }

    /**
     * @return The index of the last node of the chain plus one.
     */
    public int getDepth() {
        // The result is only correct if the indices were assigned by append from the head. For
        // example, a fresh node with two appended nodes gives a last index of 2 and a depth of 3.
        return this.getLast().index + 1;
    }

    public boolean isActive() {
        return this.active;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public boolean isChecked() {
        return this.checked;
    }

    /**
     * @return Start value clamped to at least 0.01.
     */
    public float getClampedStart() {
        // For example, a start of 0 gives 0.01 and a start of 0.5 stays 0.5.
        return Math.max(0.01f, this.start);
    }

    /**
     * @return End value clamped to at most 0.99.
     */
    public float getClampedEnd() {
        // For example, an end of 1 gives 0.99 and an end of 0.4 stays 0.4.
        return Math.min(0.99f, this.end);
    }

    /**
     * Returns the attached listener for this node.
     *
     * @return The attached listener or {@code null} if none.
     */
    public Listener getListener() {
        return this.listener;
    }

    /**
     * @return The next node in the chain or {@code null} if none.
     */
    public TreeNode getNext() {
        return this.next;
    }

    public int getIndex() {
        return this.index;
    }

    /**
     * Appends the given node as the next node of this node.
     *
     * @param node The node to be appended.
     *
     * @return The appended node or {@code this} if the operation could not be executed, either because
     * the node is {@code null}, already has a next node, or it is part of this chain (by its 'previous' path).
     */
    public TreeNode append(final TreeNode node) {
        // Rejecting a node that already has a successor or sits among this node's predecessors
        // keeps the chain acyclic, so getFirst and getLast always stop.
        if (node == null || node.next != null || this.isInPreviousChain(node)) return this;
        this.next = node;
        // Only the appended node is renumbered. That is enough because the guard ensures it has no
        // successors of its own.
        this.next.index = this.index + 1;
        node.previous = this;
        // Returning the new tail lets calls chain: a.append(b).append(c) numbers them 0, 1, 2.
        return this.next;
    }

    /**
     * @return The first node of the chain.
     */
    public TreeNode getFirst() {
        TreeNode node = this;
        while (node.previous != null) {
            node = node.previous;
        }
        return node;
    }

    /**
     * @return The last node of the chain.
     */
    public TreeNode getLast() {
        TreeNode node = this;
        while (node.next != null) {
            node = node.next;
        }
        return node;
    }

    /**
     * Checks whether the given node is this node or one of its predecessors.
     */
    private boolean isInPreviousChain(final TreeNode node) {
        TreeNode p = this;
        while (p != null) {
            if (p == node) return true;
            p = p.previous;
            // This stops the walk if the previous links ever loop back to the starting node.
            if (p == this) return false;
        }
        return false;
    }

    /**
     * Node's builder.
     */
    public static class Builder {

        private float start;
        private float end;
        private boolean active;
        private boolean expanded;
        private boolean checked;
        private long timeout = Long.MAX_VALUE;
        private Listener listener;

        /**
         * Builds instance of {@link Builder} for the given parameters.
         *
         * @param start A lower-bound for the given {@link TreeNode}.
         * @param end An upper-bound for given {@link TreeNode}.
         */
        public Builder(final float start, final float end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Specifies the node's timeout.
         *
         * @param timeout The timeout value.
         *
         * @return An individual instance of the {@link Builder}, so the methods can be chained.
         */
        public Builder setTimeout(@IntRange(from = 1) final int timeout) {
            // The int is widened to long. The annotation only marks values below 1 for lint and
            // does not reject them at run time.
            this.timeout = timeout;
            return this;
        }

        /**
         * Specifies a listener so that it can be attached to the {@link TreeNode} that might be built.
         * See {@link TreeNode#listener}.
         *
         * @param listener A {@link Listener} that might be attached to this node.
         *
         * @return An individual instance of the {@link Builder}, so the methods can be chained.
         */
        public Builder setListener(final Listener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Specifies the initial node's "activeness" or "currentness".  See: {@link TreeNode#isActive()}.
         *
         * @param active A boolean value for the node's "activeness".
         *
         * @return An individual instance of the {@link Builder}, so the methods can be chained.
         */
        public Builder setActive(final boolean active) {
            this.active = active;
            return this;
        }

        /**
         * Specifies the node's initial "expanded" state.  See: {@link TreeNode#isExpanded()}.
         *
         * @param expanded A boolean value for the node's "expandness".
         *
         * @return An individual instance of the {@link Builder}, so the methods can be chained.
         */
        public Builder setExpanded(final boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        /**
         * Specifies the node's initial "checked" state.
         *
         * @param checked A boolean value for the node's "checked" state.
         *
         * @return An individual instance of the {@link Builder}, so the methods can be chained.
         */
        public Builder setChecked(final boolean checked) {
            this.checked = checked;
            return this;
        }

        /**
         * Constructs a {@link TreeNode} instance for the specified configuration.
         *
         * @return Constructed {@link TreeNode} instance.
         */
        public TreeNode build() {
            // Start and end are passed on without range checks. The constructor's 0..1 bounds are
            // annotations only.
            final TreeNode node = new TreeNode(this.start, this.end);
            node.active = this.active;
            node.timeout = this.timeout;
            node.expanded = this.expanded;
            node.listener = this.listener;
            node.checked = this.checked;
            return node;
        }
    }

    public interface Listener {

        void onAttached(TreeNode node);

        void onDetached(TreeNode node);
    }
}
