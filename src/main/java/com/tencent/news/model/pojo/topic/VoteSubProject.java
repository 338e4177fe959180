/*
 * One vote question with its options, selection limit and totals. getSelectedNum and clearSelected
 * read and reset the options' isSelected flags. modifyAllOpCount sums the option counts into
 * allOpCount, and modifyAllOptionPrecent turns that total into each option's percent string and
 * marks the leading option, so the sum should be refreshed first.
 */
package com.tencent.news.model.pojo.topic;

import java.io.Serializable;
import java.util.List;

/**
 * 子主体（题目）数据模型
 */
public class VoteSubProject implements Serializable
{
  public static final long serialVersionUID = -8454401394664969760L;
  public String isNeed;
  public List<VoteOption> options;
  public String id;
  public String parentId;
  public int selectMax;
  public String subType;
  public String title;
  public int allVotes;
  public int allOpCount;
  
  
  public int getSelectedNum() 
  {
    
    // A null or empty option list means nothing is selected.
    if (this.options == null || this.options.size() == 0)
    {
      return 0;
    }
    
    int num = 0;
    
    for (int i = 0 , size = options.size(); i < size; i++)
    {
      VoteOption opt = options.get(i);
      if (opt.isSelected)
      {
        num++;
      }
    }
    
    return num;
  }
  
  public void clearSelected()
  {
    if (this.options == null || this.options.size() == 0)
    {
      return;
    }
    
    for (int i = 0 , size = options.size(); i < size; i++)
    {
      VoteOption opt = options.get(i);
      if (opt.isSelected)
      {
        opt.isSelected = false;
      }
    }
    
  }
  
  
  /**
   * 计算所有选项的投票总和
   */
  public void modifyAllOpCount() {
      // With no options the total is reset to 0 rather than left stale.
      if (this.options == null || this.options.size() == 0)
      {
          this.allOpCount = 0;
          return;
      }
      
      int sum = 0;
      for (int j = 0, size = options.size(); j < size; j++)
      {
        VoteOption opt = this.options.get(j);
        sum += opt.count;
      }
      
      this.allOpCount = sum;
      
  }
  
  /**
   * 修改每一选的占比以及最多被选选项
   */
  public void modifyAllOptionPrecent()
  {
      if (this.options == null || this.options.size() == 0)
      {
          return;
      }
      
      int tmpPrecent = 0;
      int sumPrecent = 0;
      int maxPrecent = 0;
      VoteOption chooseMost = null;
      // Clamping to at least 1 avoids dividing by zero, but the clamped value is written back, so
      // an all-zero vote leaves allOpCount at 1 afterwards.
      this.allOpCount = this.allOpCount <= 0 ? 1 : this.allOpCount;
      for (int j = 0, size = options.size(); j < size; j++)
      {
          VoteOption opt = this.options.get(j);
          if (j == size-1) //最后一个选项时，百分比=100%-前面的百分比之和
          {
              // The last option takes the remainder so that the shares add up to 100 despite
              // rounding; for example, counts 1, 1, 1 over a total of 3 round to 33 and 33, which
              // leaves 34 for the last.
              tmpPrecent = 100 - sumPrecent;
          }
          else
          {
              tmpPrecent = (int)Math.round(opt.count / (float)(this.allOpCount) * 100);
              sumPrecent += tmpPrecent;
          }
          
          //当前选项投票数为0 ，百分比也为0
          if (opt.count == 0)
          {
              // This also overrides the remainder, so a last option with no votes shows 0 instead
              // of whatever rounding left.
              tmpPrecent =  0;
          }
          
          opt.percent = String.valueOf(tmpPrecent);
          opt.isChooseMost = false;
          
          //计算最多被选选项
          if (chooseMost == null || tmpPrecent > maxPrecent)
          {
              chooseMost = opt;
              maxPrecent = tmpPrecent;
          }
      }
      
      if (chooseMost != null)
      {
          chooseMost.isChooseMost = true;
      }
      
  }
}
