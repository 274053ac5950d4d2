package com.gi.touchybooksmotor.nodes.cc2d;

import android.graphics.Bitmap;
import android.util.Log;

import com.gi.touchybooksmotor.sprites.SpriteLoader;
import com.gi.touchybooksmotor.nodes.Node;

import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Render texture that keeps its own full-size contentSize, separate from the superclass one, and
 * accepts only the centre anchor point (0.5, 0.5).
 */
public class GIRenderTexture extends CCRenderTexture implements IGIRenderTexture {

    private GISprite initialSprite;
    // Holds the full size. Different from the superclass "contentSize" property
    private CGSize contentSize;

    private CCNodeTBMExtensions ccNodeTBMExtensions;

    public GIRenderTexture(CGSize size) {

        // CCRenderTexture
        super((int) size.width, (int) size.height);

        // The size is rebuilt from width and height so that this field does not hold the caller's
        // CGSize object.
        this.contentSize = CGSize.make(size.width, size.height);
        this.ccNodeTBMExtensions = new CCNodeTBMExtensions();
    }

    public GIRenderTexture(String imageTexture) {

        // The texture is sized from the image, so the image fills it exactly.
        this(SpriteLoader.getImageSize(imageTexture));

        this.initialSprite = SpriteLoader.createSprite(imageTexture);
        if (this.initialSprite != null) {
            this.initialSprite.setPosition(CGPoint.zero());
            this.initialSprite.setAnchorPoint(CGPoint.zero());
        }

        // This sets the field directly and so bypasses the assert in setAnchorPoint.
        this.anchorPoint_ = CGPoint.make(0.5f, 0.5f);  // It is only allowed 0.5 0.5

        // CCRenderTexture
        // La textura debe inicializarse llamando al metodo reset.
        reset(CCDirector.gl);
    }

    public void generateFbo()
    {
        // Intencionadamente vacío
    }

    /**
     * Draws initialSprite into the texture between begin and end. It needs initialSprite to be
     * set, and the size-only constructor leaves it null.
     */
    @Override
    public void reset(GL10 gl) {
        Log.d("CCRenderTexture", "Se llama al reset CCRenderTexture");
        this.begin();
        this.initialSprite.visit(gl);
        this.end();
    }

    @Override
    public void draw(GL10 gl) {

        // The null check must come first, because isInteractionBoxVisible dereferences the
        // container.
        if (this.ccNodeTBMExtensions.container() != null && this.isInteractionBoxVisible()) {
            Log.d("CCRenderTexture", "Se llama al draw CCRenderTexture");
            CGRect boundingBox = this.ccNodeTBMExtensions.container().interactionBox();
            this.ccNodeTBMExtensions.drawInteractionBox(gl, boundingBox, this.anchorPointInPixels_, this.interactionBoxColor());
        }
        // The interaction box is drawn before the texture contents.
        super.draw(gl);
    }

    @Override
    public void onEnter() {
        Log.d("CCRenderTexture", "Se llama al onEnter CCRenderTexture");

        super.onEnter();
    }

    @Override
    public void setAnchorPoint(CGPoint anchorPoint) {

        // Solo se admite el punto de anclaje 0.5 0.5
        assert (CGPoint.equalToPoint(anchorPoint, CGPoint.make(0.5f, 0.5f))) : "GIRenderTexture only accepts anchor points at 0.5,0.5";
        super.setAnchorPoint(anchorPoint);

    }

    //--------------------------------------------------------------------------------------------------------
    // IGINode implementation
    //--------------------------------------------------------------------------------------------------------
    @Override
    public Node getContainer() {
        return this.getCcNodeTBMExtensions().container();
    }

    @Override
    public void setContainer(Node container) {
        this.getCcNodeTBMExtensions().setContainer(container);
    }

    /**
     * This needs a container to be set, or it throws a NullPointerException.
     */
    @Override
    public Boolean isInteractionBoxVisible() {
        return this.getCcNodeTBMExtensions().container().isInteractionBoxVisible();
    }

    @Override
    public ccColor3B interactionBoxColor() {
        return this.getCcNodeTBMExtensions().container().interactionBoxColor();
    }

    /**
     * Reads the whole texture, starting at the origin.
     */
    public Bitmap getImageFromBuffer(){
        return getImageFromBuffer(0, 0, (int)this.getTexture().getContentSize().getWidth(), (int)this.getTexture().getContentSize().getHeight());
    }
    /**
     * Obtiene la imagen de la textura via opengl, esto se hace usando glReadPixels y accediendo al buffer de imagenes
     * usado por el hardware.
     *
     * Optamos por obtener la matriz de pixeles original y ejecutar un loop para invertir los ejes de entrada
     * @param x A esta funcion se le indica la coordenada x de inicio del bitmap que se necesite extraer.
     *          Esto nos asegurá que si se necesita extraer, por ejemplo, la parte derecha de la pantalla dividida
     *          se le envie x = 2048 y width = 2048, indicando que gldeberá barrer el buffer de pixels y
     *          extraer a partir de la coordenada 2048.
     * @param y A esta funcion se le indica la coordenada y de inicio del bitmap que se necesite extraer.
     * @param width El ancho en pixeles del bitmap a extraer
     * @param height El alto en pixeles del bitmap a extraer
     * @return bitmap de memoria intermedio
     */
    public Bitmap getImageFromBuffer(int x, int y, int width, int height) {

       // Rows are read from row y on, and written from the last one back to the first. With
       // width 4 and height 3, the write offsets are 8, 4 and then 0.
       int    readoffset = y * width;
        // Se escribe desde la última fila para invertir verticalmente la imagen
        int writeoffset = (height - 1) * width;

        // Obtengo la superficie que usa el OpengGL en modo de IntBuffer
        int[] buf = new int[width*(y+height)];

        // glReadPixels fills rows 0 to y+height, which is why buf holds width*(y+height) ints.
        int[] newBuf = new int[width*height];
        IntBuffer ib = IntBuffer.wrap(buf);
        ib.position(0);


        // Obtengo los pixeles del framebuffer actual
        CCDirector.gl.glReadPixels(x, 0, width, y+height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, ib);

        // Intercambia los canales rojo y azul de cada pixel e invierte el orden de las filas
        for (int i = 0; i < height; i++) {
            for (int k = 0; k < width; k++) {
                // This swaps bits 0-7 with bits 16-23 and keeps alpha and green, so 0xAA112233
                // becomes 0xAA332211. The 0xff mask drops the sign bits that the right shift
                // brings in.
                int pix = buf[readoffset + k];
                int pb = (pix >> 16) & 0xff;
                int pr = (pix << 16) & 0x00ff0000;
                int pix1 = (pix & 0xff00ff00) | pr | pb;
                newBuf[writeoffset + k] = pix1;
            }
            // The read goes forward one row while the write goes back one row, which flips the
            // image vertically.
            readoffset += width;
            writeoffset -= width;
        }
        return Bitmap.createBitmap(newBuf, width, height, Bitmap.Config.ARGB_8888);
    }


    public void dealloc() {

        // Only the container link is cleared. The texture itself is left as it is.
        this.setContainer(null);

    }

    public void drawInteractionBox(GL10 gl10, CGRect rect, CGPoint point, ccColor3B color3B) {

        // Rect con origen 0,0, es decir puedo usar el rectangulo del boundingbox del sprite
        CGRect rectModificado = this.getSprite().getBoundingBox();

        this.getCcNodeTBMExtensions().drawInteractionBox(gl10, rectModificado, point, color3B);
    }

    @Override
    public CGPoint convertToNodeSpace(CGPoint point) {
        CGPoint convertedPoint = this.getSprite().convertToNodeSpace(point);

        // Invierte el eje y respecto del alto total
        convertedPoint.y = this.contentSize.height - convertedPoint.y;

        return convertedPoint;
    }

    public GISprite getInitialSprite() {
        return initialSprite;
    }

    public void setInitialSprite(GISprite initialSprite) {
        this.initialSprite = initialSprite;
    }

    /**
     * Returns the full size kept in this class, not the superclass contentSize.
     */
    @Override
    public CGSize getContentSize() {
        return contentSize;
    }

    @Override
    public void setContentSize(CGSize contentSize) {
        this.contentSize = contentSize;
    }

    public CCNodeTBMExtensions getCcNodeTBMExtensions() {
        return ccNodeTBMExtensions;
    }

    public void setCcNodeTBMExtensions(CCNodeTBMExtensions ccNodeTBMExtensions) {
        this.ccNodeTBMExtensions = ccNodeTBMExtensions;
    }
}
