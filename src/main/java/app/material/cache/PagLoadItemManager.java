/*
 * Loads a PAG animation through the factory's PAG renderer instead of the type-based one. The
 * constructor replaces the renderer chosen by the base constructor and builds pagFileName by
 * appending .pag to the item's file name, so heart becomes heart.pag. ʻ() loads that name from the
 * base folder.
 */
package app.material.cache;

import app.effect.render.RendererFactory;
import app.sticker.model.MaterialItem;

public class PagLoadItemManager extends BaseLoadItemManager {
    public final String tag = "LoadPagItemManager";
    public final String fileSuffix = ".pag";

    public String pagFileName;

    /**
     * 添加pag渲染器
     */
    public PagLoadItemManager(String assetPath, MaterialItem item) {
        super(assetPath, item);

        // With a null item the base constructor has already left ready false, so ʻ() never loads.
        if (item == null) {
            return;
        }

        renderer = RendererFactory.getInstance().createPagRenderer();
        boolean validSize = item.height > 0 && item.width > 0;
        width = validSize ? item.width : item.fallbackWidth;
        height = validSize ? item.height : item.fallbackHeight;
        if (renderer != null) {
            renderer.setSize(width, height);
        }

        pagFileName = item.fileName + fileSuffix;
    }

    @Override
    public void ʻ() {
        if (!ready) {
            return;
        }

        // A renderer is made here only when the factory returned null at construction, so this new
        // renderer needs its size set.
        if (renderer == null) {
            renderer = RendererFactory.getInstance().createPagRenderer();
            if (renderer != null) {
                renderer.setSize(width, height);
            }
        }
        if (renderer == null) {
            return;
        }
        // Unlike the base class, the size is not set again here for a renderer created at
        // construction. It relies on the value set there.
        ready = renderer.load(folder, pagFileName);
    }
}
