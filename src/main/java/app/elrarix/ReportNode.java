/*
 * Node of a doubly linked list; constructing one after a given node links both directions.
 */
package app.elrarix;

public class ReportNode
{
  public int level;
  public ReportNode next;
  public ReportNode previous;
  public String summary;
  public String title;

  public ReportNode(ReportNode previousNode)
  {
    this.previous = previousNode;
    if (previousNode != null)
      previousNode.next = this;
  }
}
