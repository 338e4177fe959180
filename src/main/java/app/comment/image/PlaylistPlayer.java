/*
 * A MediaPlayer that keeps a list of data source strings and plays one of them by index. The
 * factories fill missing sources with "" so that every index can later be set by setItemAt. playAt
 * stops and resets the player, sets the source, prepares synchronously and starts; errors are only
 * printed.
 */
package app.comment.image;

import android.media.MediaPlayer;

import java.io.IOException;
import java.util.ArrayList;

public class PlaylistPlayer extends MediaPlayer
{
  public ArrayList<String> items = new ArrayList<>();

  public PlaylistPlayer()
  {
    this.items = new ArrayList<>();
  }

  /**
   * Holds the caller's list itself, so changes on either side show on both.
   */
  public PlaylistPlayer(ArrayList<String> sources)
  {
    this.items = sources;
  }

  public PlaylistPlayer(String source)
  {
    this.items.add(source);
  }

  public PlaylistPlayer createEmpty()
  {
    return new PlaylistPlayer();
  }

  public static PlaylistPlayer createFromSource(String source)
  {
    if (source != null)
      return new PlaylistPlayer(source);
    PlaylistPlayer player = new PlaylistPlayer();
    player.addItem("");
    return player;
  }

  /**
   * A null list gives slotCount empty slots, or one slot when slotCount is below 1.
   */
  public static PlaylistPlayer createWithSlots(ArrayList<String> sources, int slotCount)
  {
    if (sources != null)
      return new PlaylistPlayer(sources);
    PlaylistPlayer player = new PlaylistPlayer();
    if (slotCount < 1)
    {
      player.addItem("");
    }
    else
    {
      for (int i = 0; i < slotCount; i++)
        player.addItem("");
    }
    return player;
  }

  @Override
  public void finalize()
  {
    try
    {
      super.finalize();
    }
    catch (Exception e)
    {
    }
  }

  public void stopAndReset()
  {
    if (isPlaying())
    {
      stop();
      reset();
    }
  }

  public void addItem(String source)
  {
    this.items.add(source);
  }

  public int size()
  {
    return this.items.size();
  }

  public void playAt(int index)
  {
    if (index > -1 + this.items.size())
      return;
    stopAndReset();
    // Called again because stopAndReset resets only while playing; setDataSource needs the idle
    // state.
    reset();
    if (this.items.get(index) != null)
    {
      try
      {
        setDataSource(this.items.get(index));
        prepare();
        start();
      }
      catch (IllegalArgumentException e)
      {
        e.printStackTrace();
      }
      catch (SecurityException e)
      {
        e.printStackTrace();
      }
      catch (IllegalStateException e)
      {
        e.printStackTrace();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Returns false for an index past the end, leaving the list unchanged.
   */
  public boolean setItemAt(String source, int index)
  {
    if (-1 + this.items.size() < index)
      return false;
    try
    {
      this.items.set(index, source);
      return true;
    }
    catch (NullPointerException e)
    {
      e.printStackTrace();
      return false;
    }
  }
}
