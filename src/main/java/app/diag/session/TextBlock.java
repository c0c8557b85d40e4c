/*
 * Holds one text chunk's baseline lower-left coordinates and its text, as recorded by
 * TextBlockCollector.
 */
package app.diag.session;

public class TextBlock {
    //文字对应的左下角坐标点
    public float x, y;
    //文字内容
    public String text;

    public TextBlock(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getY() {
        return y;
    }

    public void setText(String text) {
        this.text = text;
    }
}
