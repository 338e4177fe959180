package g.p.e0.report;

import com.tencent.news.logic.CellType;

import androidx.annotation.NonNull;

import kotlin.Metadata;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   bv = {1, 0, 3},
   d1 = {"\0&\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\bf\u0018\u00002\u00020\u0001J\b\u0010\u0002\u001a\u00020\u0003H\u0016J\u0018\u0010\u0004\u001a\u0012\u0012\u0004\u0012\u00020\u0006\u0012\u0006\u0012\u0004\u0018\u00010\u0001\u0018\u00010\u0005H&J\b\u0010\u0007\u001a\u00020\bH&J\b\u0010\t\u001a\u00020\nH'\u00a8\u0006\u000b"},
   d2 = {"Lcom/tencent/news/logic/ICellType;", "", "enableAutoReport", "", "getAutoReportParams", "", "", "getItemUniqueId", "", "getListItemType", "Lcom/tencent/news/logic/CellType;", "c_list_framework_release"},
   k = 1,
   mv = {1, 1, 16}
)
public interface AutoReportable {
   boolean enableAutoReport();

   @Nullable
   Map<String, Object> getAutoReportParams();

   long getItemUniqueId();

   @NonNull
   @NotNull
   CellType getListItemType();

   public static final class AutoReportDefaults {
      public static boolean isAutoReportAllowed(AutoReportable item) {
         return true;
      }
   }
}
