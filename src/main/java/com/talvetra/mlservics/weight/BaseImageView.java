/*
 * Shows one image inside a Swing component. setImage first tries a project image and, if none is
 * found, asks ImageLoader to fetch it online with this view as the listener. onLoad accepts the
 * result only when its URL matches the most recent request, and paintComponent draws the image
 * through DrawImageHelper according to contentMode.
 */
package com.talvetra.mlservics.weight;

import com.talvetra.mlservics.weight.utils.DrawImageHelper;
import com.talvetra.mmpaas.utils.ImageLoader;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JComponent;

/**
 * 继承JComponent且需要绘制时，需要重载 paintComponent方法，并先调用 super.paintComponent(g)
 */
public class BaseImageView extends JComponent implements ImageLoader.OnImageLoadListener {

    public static final int DEFAULT_CONTENT_MODE = 0;

    protected Image image;

    protected String imageUrl = "";
    protected int contentMode = DEFAULT_CONTENT_MODE;

    public BaseImageView() {
    }

    @Override
    public void onLoad(String url, Image image) {
        // A late callback for an earlier URL is ignored, so a slow download cannot replace a newer
        // image.
        if (imageUrl.equals(url)) {
            // 在这里将image 赋值给 image
            this.image = image;
            // 请求绘制
            revalidate();
            repaint();
        }
    }

    public void setImage(String name) {
        imageUrl = name;
        // 先从项目中加载，没有则从线上加载
        image = ImageLoader.getInstance().loadProjectImage(name);
        // When the lookup misses, loading is asynchronous and the image appears later through
        // onLoad.
        if(image == null) ImageLoader.getInstance().loadOnlineImage(name, this);
        else repaint();
    }

    public void setContentMode(int mode) {
        // An unchanged mode returns early and skips the repaint.
        if(contentMode == mode) return;
        contentMode = mode;
        repaint();
    }

    public String getImage() {
        return imageUrl;
    }

    public int getContentMode() {
        return contentMode;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        //绘制图片
        if(image != null) {
            int imageW = image.getWidth(null);
            int imageH = image.getHeight(null);
            // Image reports -1 while its size is still unknown, so nothing is drawn until both
            // dimensions are positive.
            if (imageW > 0 && imageH > 0) {
                //根据contentMode绘制图片内容
                DrawImageHelper.draw(g, image, contentMode, 0, 0, getWidth(), getHeight(), this);
            }
        }
    }

    /**
     * Lets subclasses run only the JComponent painting and skip the image drawing.
     */
    protected void super_paint(Graphics g) {
        super.paintComponent(g);
    }
}
