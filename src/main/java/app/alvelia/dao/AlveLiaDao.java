/*
 * Generic contract for a per-table store keyed by news id and uin: T is the stored row wrapper,
 * and B is the item that save takes and listByUin returns.
 */
package app.alvelia.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public abstract interface AlveLiaDao<T, B>
{
  public abstract void initTable(SQLiteDatabase paramSQLiteDatabase);

  public abstract T getByNewsId(String paramString);

  public abstract boolean deleteByNewsId(String paramString);

  public abstract boolean save(B paramB);

  public abstract boolean deleteByUin(String paramString, String... paramArrayOfString);

  public abstract List<B> listByUin(String paramString, String... paramArrayOfString);
}
