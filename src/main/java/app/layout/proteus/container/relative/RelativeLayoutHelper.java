/*
 * Lays out the ViewBase children of a relative-style container. Each child's layout rules name
 * other children as anchors, and the helper turns these into a dependency graph keyed by child
 * name. It orders children so anchors come before the views that depend on them, then resolves,
 * measures and fixes each child's edges. Edge coordinates live in the child's RelativeLayoutParams
 * marginLeft, marginTop, marginRight and marginBottom, with Integer.MIN_VALUE meaning unset.
 * Anchors must be processed before their dependents, which the sorted order gives, and
 * bindContainer must run before the other instance methods because they read the container and
 * nodesByName.
 */
package app.layout.proteus.container.relative;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.biz.pubaccount.readinjoy.view.proteus.virtualview.core.ViewBase;

import app.layout.proteus.core.LayoutContainer;
import app.layout.proteus.container.RelativeLayout2;
import app.layout.proteus.container.RelativeLayout2.RelativeLayoutParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RelativeLayoutHelper
  {
    /**
     * Sentinel for an edge that has not been resolved yet; the methods below compare against
     * Integer.MIN_VALUE directly, which is the same value.
     */
    public static final int UNSET_VALUE = Integer.MIN_VALUE;
    /**
     * Container whose padding bounds every computed edge; set by bindContainer, and
     * refreshSubViews throws while it is null.
     */
    public RelativeLayout2 container;
    /**
     * Maps each child's name to its graph node; rebuilt with fresh nodes before every sort, and
     * read by findAnchorLayoutParams to turn a rule's name into the anchor's layout params.
     */
    public Map<String, LayoutNode> nodesByName;
    /**
     * Children list as last taken from the container.
     */
    public List<ViewBase> subViews;
    
    /**
     * Runs at the start of each sort and throws IllegalArgumentException until bindContainer has
     * set both fields.
     */
    private void refreshSubViews()
    {
        // 直接获取child
        if ((container != null) && (subViews != null))
        {
          // A different list object or a changed size means the container's children changed, so
          // the stored list is replaced; the same object with the same size is kept.
          if ((((LayoutContainer)container).getChildren() != subViews) || (((LayoutContainer)container).getChildren().size() != subViews.size())) {
            subViews = ((LayoutContainer)container).getChildren();
          }
          // Rebuilt on every call because sortByDependencies empties the nodes' parents lists and
          // collectRootNodes only appends edges, so reused nodes would carry stale or doubled
          // edges into the next sort.
          nodesByName = buildNodeMap(subViews);
          return;
        }
        throw new IllegalArgumentException("subViews 为 null");
    }
    
    /**
     * Orders children by their vertical-rule dependencies, then moves every child whose width is
     * -1 (MATCH_PARENT) to the end, keeping the relative order within both groups. Example: sorted
     * A, B, C with B at width -1 gives A, C, B.
     */
    public List<ViewBase> getHorizontalOrderedViews()
    {
        // 首先需要获取的是竖向列表的顺序
        List localList1 = sortByDependencies(RelativeLayoutParams.VERTICAL_RULES);
        ArrayList localArrayList1 = new ArrayList();
        // 看localList1中所有的view是否是width = -1的，如果是的话放到localArrayList中
        Iterator localIterator = localList1.iterator();
        while (localIterator.hasNext())
        {
          ViewBase localVirtualView = (ViewBase)localIterator.next();
          if (localVirtualView.getComLayoutParams().width == -1) {
            localArrayList1.add(localVirtualView);
          }
        }
        // 把这个width = -1的都放到最后并返回
        localList1.removeAll(localArrayList1);
        localList1.addAll(localArrayList1);
        return localList1;
    }
    
    /**
     * Computes the vertical edge coordinates from anchors and the container height paramInt, which
     * is negative when unknown. An anchor's marginTop and marginBottom are read as final, so the
     * anchor must have been placed earlier in the dependency order.
     */
    public void resolveVerticalAnchors(RelativeLayoutParams paramRelativeLayoutParams, int paramInt)
    {
        String[] arrayOfString = paramRelativeLayoutParams.getRules();
          // top和bottom都是正负两个值得，所以基准都是原始的MIN
        paramRelativeLayoutParams.marginTop = Integer.MIN_VALUE;
        paramRelativeLayoutParams.marginBottom = Integer.MIN_VALUE;
        
        // 看看rules[0]有没有指定相对View
        RelativeLayoutParams localRelativeLayoutParams1 = findAnchorLayoutParams(arrayOfString, 0);
        // Example: anchor marginTop 100, anchor topOffset 10 and own bottomOffset 5 give
        // marginBottom 85, so this child ends above the anchor. A missing or gone anchor falls to
        // the container-based branch only when rulesChanged is true.
        if (localRelativeLayoutParams1 != null)
        {
          // 如果指定了相对View，则bottom的值=被依赖的View的marginTop - 被依赖的View的topOffset - 当前View的bottomOffset
          paramRelativeLayoutParams.marginBottom = (localRelativeLayoutParams1.marginTop - (localRelativeLayoutParams1.topOffset + paramRelativeLayoutParams.bottomOffset));
        }
        else if ((paramRelativeLayoutParams.rulesChanged == true) && (arrayOfString[0] != null) && (paramInt >= 0))
        {
            // 如果没有找到相对View，则bottom在容器的下面
             paramRelativeLayoutParams.marginBottom = (paramInt - container.getComPaddingBottom() - paramRelativeLayoutParams.bottomOffset);
        }
        
        // 看一下rules[1]有没有指定相对View
          RelativeLayoutParams localRelativeLayoutParams2 = findAnchorLayoutParams(arrayOfString, 1);
          if (localRelativeLayoutParams2 != null)
          {
            // rules[1] places the top below the anchor: anchor marginBottom 120, anchor
            // bottomOffset 4 and own topOffset 6 give marginTop 130.
            paramRelativeLayoutParams.marginTop = (localRelativeLayoutParams2.marginBottom + (localRelativeLayoutParams2.bottomOffset + paramRelativeLayoutParams.topOffset));
          }
          else if ((paramRelativeLayoutParams.rulesChanged == true) && (arrayOfString[1] != null))
          {
            paramRelativeLayoutParams.marginTop = (paramRelativeLayoutParams.topOffset + container.getComPaddingTop());
          }
          // rules[6] and rules[7] are applied last, so they override whatever the anchor rules set
          // for the same edge; rules[7] is skipped when the container height is negative.
          if (arrayOfString[6] != null) {
            paramRelativeLayoutParams.marginTop = (paramRelativeLayoutParams.topOffset + container.getComPaddingTop());
          }
          if ((arrayOfString[7] != null) && (paramInt >= 0)) {
            paramRelativeLayoutParams.marginBottom = (paramInt - container.getComPaddingBottom() - paramRelativeLayoutParams.bottomOffset);
          }
    }
    
    /**
     * Same as getHorizontalOrderedViews, but sorted by the horizontal rules and moving children
     * whose height is -1 to the end.
     */
    public List<ViewBase> getVerticalOrderedViews()
    {
        List localList1 = sortByDependencies(RelativeLayoutParams.HORIZONTAL_RULES);
        ArrayList localArrayList1 = new ArrayList();
        Iterator localIterator = localList1.iterator();
        while (localIterator.hasNext())
        {
          ViewBase localVirtualView = (ViewBase)localIterator.next();
          if (localVirtualView.getComLayoutParams().height == -1) {
            localArrayList1.add(localVirtualView);
          }
        }
        localList1.removeAll(localArrayList1);
        localList1.addAll(localArrayList1);
        return localList1;
    }
    
    /**
     * Topological sort that starts from nodes with no anchor among the given rule indices. Each
     * time a view is emitted, it is removed from every dependent's parents list, and a dependent
     * joins the queue once that list is empty. Children on a dependency cycle never reach an empty
     * list and are left out of the result, and the order among independent roots follows HashMap
     * iteration rather than child order.
     */
    public List<ViewBase> sortByDependencies(int[] paramArrayOfInt) {
        // Must come first because this method consumes the nodes' parents lists, so it needs
        // freshly built nodes.
        refreshSubViews();
        List localList = subViews;
        // 做个大小为该列表大小的数组
        ArrayList localArrayList1 = new ArrayList(localList.size());
        // 收集顶部节点对象，这里paramArrayOfInt只有VERTICAL_RULES和HORIZONTAL_RULES两种选择
        List localList2 = collectRootNodes(localList, paramArrayOfInt);
        // localList2 grows while it is iterated and acts as the queue; its size is re-read on each
        // pass, so appended nodes are visited too.
        for (int i = 0; i < localList2.size(); i++)
        {
          LayoutNode localLayoutNode1 = (LayoutNode)localList2.get(i);
          ViewBase localVirtualView = localLayoutNode1.view;
          
          String str = localVirtualView.getName();
          localArrayList1.add(localVirtualView);
          
          // 开始遍历当前的子结点
          List<LayoutNode> localArrayList2 = localLayoutNode1.children;
          int j = localArrayList2.size();
          for (int k = 0;; k++)
          {
            if (k >= j) {
              break;
            }
            LayoutNode localLayoutNode2 = (LayoutNode)localArrayList2.get(k);
            List localList3 = localLayoutNode2.parents;
            // 在list中移除名称为str的view
            removeNodeByName(localList3, str);
            // A dependent that names the same anchor twice holds it twice in both lists, so it is
            // visited twice and only becomes empty, and is queued, on the second removal.
            if (localList3.size() == 0) {
              localList2.add(localLayoutNode2);
            }
          }
        }
        int m = localList2.size();
        int n = localList.size();
        return localArrayList1;
    }
    
    /**
     * Fills whichever vertical edge is unset from the measured height, and places the child when
     * both edges are unset; when both are already set nothing changes. paramInt is the container
     * height, and paramBoolean together with paramInt <= 0 chooses top alignment over centering.
     * Returns true after that anchored placement, otherwise true only when rules[7] is set.
     */
    public boolean layoutVertical(ViewBase paramViewBase, RelativeLayoutParams paramRelativeLayoutParams, int paramInt, boolean paramBoolean)
    {
        String[] arrayOfString = paramRelativeLayoutParams.getRules();
        // 如果top为空值而bottom不为空值，那么top = bottom - 当前view的绘制高度
        if ((paramRelativeLayoutParams.marginTop == Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginBottom != Integer.MIN_VALUE))
        {
          // Example: marginBottom 300 and measured height 80 give marginTop 220.
          paramRelativeLayoutParams.marginTop = (paramRelativeLayoutParams.marginBottom - paramViewBase.getComMeasuredHeight());
        }
        else
        {
            // 否则如果top值不为空值，bottom值为空值，则bottom值 = top值 + 当前view的绘制高度
            if ((paramRelativeLayoutParams.marginTop != Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginBottom == Integer.MIN_VALUE))
            {
                paramRelativeLayoutParams.marginBottom = (paramRelativeLayoutParams.marginTop + paramViewBase.getComMeasuredHeight());
            }
            else if ((paramRelativeLayoutParams.marginTop == Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginBottom == Integer.MIN_VALUE))
            {
                // 如果都为空，且rules[10]或rules[8]不为空
                if (hasVerticalAnchor(paramRelativeLayoutParams))
                {
                  // 如果paramBoolean为true且paramInt不大于0，则靠上排列，否则竖向居中
                  if ((paramBoolean == true) && (paramInt <= 0))
                  {
                    paramRelativeLayoutParams.marginTop = (paramRelativeLayoutParams.topOffset + container.getComPaddingTop());
                    paramRelativeLayoutParams.marginBottom = (paramRelativeLayoutParams.marginTop + paramViewBase.getComMeasuredHeight());
                  }
                  else
                  {
                    centerVertically(paramViewBase, paramRelativeLayoutParams, paramInt);
                  }
                  return true;
                }
              // Without rules[8] or rules[10], the child sits at the top padding plus its
              // topOffset.
              paramRelativeLayoutParams.marginTop = (container.getComPaddingTop() + paramRelativeLayoutParams.topOffset);
              paramRelativeLayoutParams.marginBottom = (paramRelativeLayoutParams.marginTop + paramViewBase.getComMeasuredHeight());
            }
        }
        if (arrayOfString[7] == null) {
          return false;
        }
        return true;
    }
    
    // 处理水平锚点位置
    public void resolveHorizontalAnchors(RelativeLayoutParams paramRelativeLayoutParams, int paramInt)
    {
        // Horizontal counterpart of resolveVerticalAnchors: rules[2] puts the right edge before an
        // anchor, rules[3] puts the left edge after one, and rules[4] and rules[5] pin to the
        // container padding and are applied last, so they win. There is no rulesChanged fallback
        // here, so a missing or gone anchor leaves the edge unset.
        String[] arrayOfString = paramRelativeLayoutParams.getRules();
        paramRelativeLayoutParams.marginLeft = Integer.MIN_VALUE;
        paramRelativeLayoutParams.marginRight = Integer.MIN_VALUE;
        // 获取左边的依赖项
        RelativeLayoutParams localRelativeLayoutParams1 = findAnchorLayoutParams(arrayOfString, 2);
        // right = 左依赖项的left - 左依赖项的leftOffset - 被依赖项的rightOffset
        if (localRelativeLayoutParams1 != null) {
            paramRelativeLayoutParams.marginRight = (localRelativeLayoutParams1.marginLeft - (localRelativeLayoutParams1.leftOffset + paramRelativeLayoutParams.rightOffset));
        }
        // 同上，为left赋值
        RelativeLayoutParams localRelativeLayoutParams2 = findAnchorLayoutParams(arrayOfString, 3);
        if (localRelativeLayoutParams2 != null) {
            // Example: anchor marginRight 90, anchor rightOffset 8 and own leftOffset 2 give
            // marginLeft 100.
            paramRelativeLayoutParams.marginLeft = (localRelativeLayoutParams2.marginRight + (localRelativeLayoutParams2.rightOffset + paramRelativeLayoutParams.leftOffset));
        }
        // 左边对齐容器：容器padding + left偏移量
        if (arrayOfString[4] != null) {
            paramRelativeLayoutParams.marginLeft = (paramRelativeLayoutParams.leftOffset + container.getComPaddingLeft());
        }
        // 右边对齐容器：容器宽度 - padding - right偏移量
        if ((arrayOfString[5] != null) && (paramInt >= 0)) {
            paramRelativeLayoutParams.marginRight = (paramInt - container.getComPaddingRight() - paramRelativeLayoutParams.rightOffset);
        }
    }
    
    /**
     * Measures a child before its vertical edges are known: the width comes from the horizontal
     * edges via getChildMeasureSpec, and the height from the container height paramInt2 alone.
     * With a known height, even a fixed layout height is only an AT_MOST bound set by the room,
     * not the size itself.
     */
    public void measureChildVertical(ViewBase virtualView, RelativeLayoutParams layoutParams, int paramInt1, int paramInt2) {
        int i = layoutParams.width;
        int j = getChildMeasureSpec(layoutParams.marginLeft, layoutParams.marginRight, i, layoutParams.leftOffset, layoutParams.rightOffset, container.getComPaddingLeft(), container.getComPaddingRight(), paramInt1);
          
        // 小于0，证明paramInt2的状态为绘制高度不确定状态
        int k;
        if (paramInt2 < 0) {
            k = layoutParams.height;
            if (k >= 0) {
                k = View.MeasureSpec.makeMeasureSpec(k, View.MeasureSpec.EXACTLY); // 不小于0，证明设置了高度，高度确定状态
            }
            else {
                k = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); // 0代表不确定
            }
        }
        else {
            // 如果高度不是MATCH_PARENT，则为Measure.AT_MOST,以最大值为界限，否则为Measure.EXACTLY
            k = layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY;
            // Example: paramInt2 500, paddings 10 and 10 and offsets 5 and 5 give a limit of 470;
            // a result below zero is clamped to 0.
            k = View.MeasureSpec.makeMeasureSpec(Math.max(0, paramInt2 - container.getComPaddingTop() - container.getComPaddingBottom() - layoutParams.topOffset - layoutParams.bottomOffset), k);
        }
        virtualView.measureComponent(j, k);
    }
    
    /**
     * Like layoutVertical but for left and right, and it clamps a derived edge to the container
     * padding. Only the derived edge moves, so the child's span can end up narrower than its
     * measured width. paramInt1 is the container width, and paramBoolean picks left alignment over
     * centering.
     */
    public void layoutHorizontal(ViewBase paramViewBase, RelativeLayoutParams paramRelativeLayoutParams, int paramInt1, boolean paramBoolean)
    {
        String[] arrayOfString = paramRelativeLayoutParams.getRules();
        if ((paramRelativeLayoutParams.marginLeft == Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginRight != Integer.MIN_VALUE))
        {
          paramRelativeLayoutParams.marginLeft = (paramRelativeLayoutParams.marginRight - paramViewBase.getComMeasuredWidth());
          int i = container.getComPaddingLeft();
          int j = paramRelativeLayoutParams.leftOffset;
          // Example: marginRight 30, width 50, paddingLeft 10 and leftOffset 0 give -20, which is
          // clamped to 10.
          if (paramRelativeLayoutParams.marginLeft < i + j)
          {
            paramRelativeLayoutParams.marginLeft = (container.getComPaddingLeft() + paramRelativeLayoutParams.leftOffset);
            return;
          }
        }
        else if ((paramRelativeLayoutParams.marginLeft != Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginRight == Integer.MIN_VALUE))
        {
          paramRelativeLayoutParams.marginRight = (paramRelativeLayoutParams.marginLeft + paramViewBase.getComMeasuredWidth());
          // The right-side clamp applies only when the container width is positive. Example:
          // paramInt1 200, paddingRight 10, rightOffset 0, left 150 and width 80 give 230, which
          // is clamped to 190.
          if (paramInt1 > 0)
          {
            int k = paramInt1 - container.getComPaddingRight();
            int m = paramRelativeLayoutParams.rightOffset;
            if (paramRelativeLayoutParams.marginRight > k - m)
            {
              paramRelativeLayoutParams.marginRight = (paramInt1 - container.getComPaddingRight() - paramRelativeLayoutParams.rightOffset);
              return;
            }
          }
        }
        else if ((paramRelativeLayoutParams.marginLeft == Integer.MIN_VALUE) && (paramRelativeLayoutParams.marginRight == Integer.MIN_VALUE))
        {
          // Horizontal centering checks rules[10] or rules[9], while hasVerticalAnchor checks
          // rules[10] or rules[8].
          if ((arrayOfString[10] != null) || (arrayOfString[9] != null))
          {
            if (paramBoolean)
            {
              paramRelativeLayoutParams.marginLeft = (paramRelativeLayoutParams.leftOffset + container.getComPaddingLeft());
              paramRelativeLayoutParams.marginRight = (paramRelativeLayoutParams.marginLeft + paramViewBase.getComMeasuredWidth());
              return;
            }
            centerHorizontally(paramViewBase, paramRelativeLayoutParams, paramInt1);
            return;
          }
          paramRelativeLayoutParams.marginLeft = (paramRelativeLayoutParams.leftOffset + container.getComPaddingLeft());
          paramRelativeLayoutParams.marginRight = (paramRelativeLayoutParams.marginLeft + paramViewBase.getComMeasuredWidth());
        }
    }
    
    /**
     * Centers within paramInt with no padding, offsets or clamping: height 50 in 200 gives 75 to
     * 125, and height 50 in 40 gives -5 to 45.
     */
    public static void centerVertically(ViewBase paramViewBase, RelativeLayoutParams paramRelativeLayoutParams, int paramInt)
    {
        int i = paramViewBase.getComMeasuredHeight();
        int j = (paramInt - i) / 2;
        paramRelativeLayoutParams.marginTop = j;
        paramRelativeLayoutParams.marginBottom = (j + i);
    }
    
    public RelativeLayout2 getContainer()
    {
        return this.container;
    }
    
    /**
     * Caps the width at paramInt before centering: width 50 in 200 gives 75 to 125, and width 300
     * in 200 gives 0 to 200.
     */
    public static void centerHorizontally(ViewBase paramViewBase, RelativeLayoutParams paramRelativeLayoutParams, int paramInt)
    {
        int i = paramViewBase.getComMeasuredWidth();
        if (i > paramInt) {
            i = paramInt;
        }
        int j = (paramInt - i) / 2;
        paramRelativeLayoutParams.marginLeft = j;
        paramRelativeLayoutParams.marginRight = (j + i);
    }
    
    /**
     * Measures both dimensions from the already resolved edge coordinates, unlike
     * measureChildVertical, which ignores the vertical edges.
     */
    public void measureChild(ViewBase virtualView, RelativeLayoutParams layoutParams, int paramInt1, int paramInt2) {
        virtualView.measureComponent(getChildMeasureSpec(layoutParams.marginLeft, layoutParams.marginRight, layoutParams.width, layoutParams.leftOffset, layoutParams.rightOffset, container.getComPaddingLeft(), container.getComPaddingRight(), paramInt1),
                getChildMeasureSpec(layoutParams.marginTop, layoutParams.marginBottom, layoutParams.height, layoutParams.topOffset, layoutParams.bottomOffset, container.getComPaddingTop(), container.getComPaddingBottom(), paramInt2));
    }
    
    // 根据边框位置、尺寸、margin和容器padding计算子view在某一方向上的MeasureSpec
    private int getChildMeasureSpec(int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8)
    {
        // 容器尺寸是否不确定
        int k;
        // The parameters in order are start edge, end edge, layout size, start offset, end offset,
        // start padding, end padding and container size; a negative container size means unknown.
        if (paramInt8 < 0)
        {
            k = 1;
        }
        else
        {
            k = 0;
        }
        int m = View.MeasureSpec.EXACTLY;
        if (k != 0)
        {
            // With an unknown container, two set edges give their distance EXACTLY, a negative
            // layout size gives UNSPECIFIED 0, and a non-negative size is used EXACTLY.
            if ((paramInt1 != Integer.MIN_VALUE) && (paramInt2 != Integer.MIN_VALUE)) {
                paramInt3 = Math.max(0, paramInt2 - paramInt1);
            } else if (paramInt3 < 0) {
                paramInt3 = 0;
                m = View.MeasureSpec.UNSPECIFIED;
            }
            return View.MeasureSpec.makeMeasureSpec(paramInt3, m);
        }
        // 边框最左的位置
        int i;
        // An unset edge falls back to the container's padding plus the child's offset on that
        // side.
        if (paramInt1 != Integer.MIN_VALUE)
        {
            i = paramInt1;
        }
        else
        {
            i = paramInt6 + paramInt4;
        }
        // 边框最右侧位置
        int j;
        if (paramInt2 != Integer.MIN_VALUE)
        {
          j = paramInt2;
        }
        else
        {
          j = paramInt8 - paramInt7 - paramInt5;
        }
        // 这里是给当前的view宽度赋值，如果边框指定了明确的位置，则采用明确位置的差值，否则采用宽度值，
        if ((paramInt1 != Integer.MIN_VALUE) && (paramInt2 != Integer.MIN_VALUE))
        {
            if (k != 0) {
                m = View.MeasureSpec.UNSPECIFIED;
            }
            // With both edges fixed, the size is their distance, EXACTLY; crossed edges give 0.
            paramInt3 = Math.max(0, j - i);
        }
        else if (paramInt3 >= 0)
        {
            // A fixed size is capped by the room between the edges and stays EXACTLY. Example:
            // left 10, right unset, container 200, paddingRight 10 and offset 0 give room 180, so
            // size 300 becomes 180; crossed edges leave the size as given.
            if (j - i >= 0)
            {
                paramInt3 = Math.min(j - i, paramInt3);
            }
        }
        else if (paramInt3 == -1)// 如果是MATCH_PARENT，则从边框数坐标取差值
        {
            if (k != 0) {
                m = View.MeasureSpec.UNSPECIFIED;
            }
            // MATCH_PARENT fills the room between the edges, EXACTLY.
            paramInt3 = Math.max(0, j - i);
        }
        else
        {
            // Any other negative size, such as WRAP_CONTENT (-2), is measured AT_MOST the room
            // between the edges, or UNSPECIFIED with size 0 if the edges cross.
            paramInt3 = Math.max(0, j - i);
            m = j - i >= 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED;
        }
        return View.MeasureSpec.makeMeasureSpec(paramInt3, m);
    }

    /**
     * Returns the layout params of the view named at rules[paramInt], or null when that slot is
     * empty, the name is not in nodesByName or the view is gone, so callers fall back to
     * container-based placement.
     */
    private RelativeLayoutParams findAnchorLayoutParams(String[] paramArrayOfString, int paramInt)
    {
        if (paramArrayOfString[paramInt] != null)
        {
            LayoutNode localLayoutNode = (LayoutNode)this.nodesByName.get(paramArrayOfString[paramInt]);
            if ((localLayoutNode != null) && (!localLayoutNode.view.isGone())) {
                return (RelativeLayoutParams)localLayoutNode.view.getComLayoutParams();
            }
          return null;
        }
        return null;
    }
    
    /**
     * Adds an edge from each rule-named anchor to the child that names it, only for the rule
     * indices given; names not found in nodesByName and self-references add no edge. The roots are
     * then every node without parents, in HashMap order.
     */
    private List<LayoutNode> collectRootNodes(List<ViewBase> paramList, int[] paramArrayOfInt)
    {
        LayoutNode localLayoutNode;
        List<LayoutNode> localList = new ArrayList<>(paramList.size());
        Iterator<ViewBase> localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
          ViewBase localViewBase = localIterator.next();
          // Every child has a name here because buildNodeMap assigns one. With duplicate names the
          // map keeps only the last such child, so earlier children with that name get no node of
          // their own and are absent from the sort.
          localLayoutNode = nodesByName.get(localViewBase.getName());
          String[] arrayOfString = ((RelativeLayoutParams)localLayoutNode.view.getComLayoutParams()).getRules();
          int i = paramArrayOfInt.length;
          for (int j = 0; j < i; j++)
          {
            String str = arrayOfString[paramArrayOfInt[j]];
            if (str == null) {
              continue;
            }
            LayoutNode localLayoutNode2 = nodesByName.get(str);
            if ((localLayoutNode2 != null) && (localLayoutNode2 != localLayoutNode))
            {
              localLayoutNode2.children.add(localLayoutNode);
              localLayoutNode.parents.add(localLayoutNode2);
            }
          }
        }
        for (Map.Entry<String, LayoutNode> localEntry : nodesByName.entrySet())
        {
          localLayoutNode = localEntry.getValue();
          if (localLayoutNode.parents.isEmpty()) {
            localList.add(localLayoutNode);
          }
        }
        return localList;
    }
    
    // 绑定父容器控件
    public void bindContainer(RelativeLayout2 paramRelativeLayout)
    {
        // Must precede every method that uses nodesByName or the container.
        this.container = paramRelativeLayout;
        // 添加所有的孩子到subViews中，并组成建立nodesByName图
        this.subViews = ((LayoutContainer)paramRelativeLayout).getChildren();
        this.nodesByName = buildNodeMap(subViews);
    }
    
    public static boolean hasVerticalAnchor(RelativeLayoutParams paramRelativeLayoutParams)
    {
        String[] arrayOfString = paramRelativeLayoutParams.getRules();
        return (arrayOfString[10] != null) || (arrayOfString[8] != null);
    }
    
    // 为所有的孩子组成一张建立nodesByName图，一个Key是Name，一个Value是节点
    // 没有名称的view会被分配一个从10000开始、尚未被占用的名称
    public static Map<String, LayoutNode> buildNodeMap(List<ViewBase> paramList)
    {
        // Builds one fresh node per child. Views with a null or empty name are collected first and
        // named only after all named views are mapped, so a generated name never takes a key a
        // named view already holds.
        HashMap<String, LayoutNode> localHashMap = new HashMap<>(paramList.size());
        List<ViewBase> localList = new ArrayList<>();
        Iterator<ViewBase> localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            ViewBase localVirtualView = localIterator.next();
            if (TextUtils.isEmpty(localVirtualView.getName())) {
                localList.add(localVirtualView);
            }
            else {
                LayoutNode localLayoutNode1 = new LayoutNode();
                localLayoutNode1.view = localVirtualView;
                // A repeated name replaces the earlier node, leaving only the last view with that
                // name in the map.
                localHashMap.put(localVirtualView.getName(), localLayoutNode1);
            }
        }
        int i = 10000;
        Iterator<ViewBase> localIterator2 = localList.iterator();
        while (localIterator2.hasNext()) {
          ViewBase localVirtualView = localIterator2.next();
          LayoutNode localLayoutNode2 = new LayoutNode();
          localLayoutNode2.view = localVirtualView;
          // Skips every taken number: if "10000" is mapped, the first unnamed view becomes
          // "10001". The counter is not advanced after use, but the new key makes the next view
          // skip it. setName changes the view itself, so the name persists into later rebuilds.
          while (localHashMap.containsKey(String.valueOf(i))) {
              i++;
          }
          localVirtualView.setName(String.valueOf(i));
          localHashMap.put(localVirtualView.getName(), localLayoutNode2);
        }

        return localHashMap;
    }
      
    /**
     * Removes only the first node whose view has the given name, so a duplicated parent entry
     * needs one call per entry.
     */
    public static void removeNodeByName(List<LayoutNode> paramList, String paramString)
    {
        LayoutNode localLayoutNode = null;
        Iterator<LayoutNode> localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            LayoutNode localLayoutNode2 = localIterator.next();
            if (localLayoutNode2.view.getName().equals(paramString))
            {
                localLayoutNode = localLayoutNode2;
                break;
            }
        }
        paramList.remove(localLayoutNode);
    }

    /**
     * Graph node for one child: parents are the anchors its rules name, and children are the nodes
     * that name it; sortByDependencies empties parents as it runs.
     */
    public static class LayoutNode
    {
        public final List<RelativeLayoutHelper.LayoutNode> children = new ArrayList();
        public final List<RelativeLayoutHelper.LayoutNode> parents = new ArrayList();
        public ViewBase view;
    }
}
