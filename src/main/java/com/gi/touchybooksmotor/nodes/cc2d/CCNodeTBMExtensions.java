package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.resources.CompatibilityCheck;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;

/**
 * Lo que los nodos del motor añaden a los de cocos2d: su contenedor, el dibujo de la caja de
 * interacción y el resaltado de las áreas que se pueden tocar.
 */
public class CCNodeTBMExtensions {

    /** El radio del resaltado crece en cada frame desde el mínimo hasta el máximo, y vuelve a empezar. */
    private static final float MIN_HIGHLIGHT_RADIUS = 10;
    private static final float MAX_HIGHLIGHT_RADIUS = 40;
    private static final float HIGHLIGHT_RADIUS_STEP = 1;
    private static final int HIGHLIGHT_SEGMENTS = 32;

    private Node container;

    private float highlightRadius = MIN_HIGHLIGHT_RADIUS;

    public Node container() {
        return container;
    }

    public void setContainer(Node container) {
        this.container = container;
    }

    public void onEnterExtended() {
        this.highlightRadius = MIN_HIGHLIGHT_RADIUS;
    }

    /**
     * Los libros resaltan sus áreas desde la versión del SDK que lo admite.
     */
    public boolean needsHighlight() {
        return ResourceLocator.getInstance().isCompatible(CompatibilityCheck.TBMCompatibilityCheckShowHighlight);
    }

    /**
     * Dibuja el rectángulo con líneas y su punto de anclaje, en el color dado.
     */
    public void drawInteractionBox(GL10 gl, CGRect rect, CGPoint anchorPoint, ccColor3B color) {
        float left = rect.origin.x;
        float bottom = rect.origin.y;
        float right = left + rect.size.width;
        float top = bottom + rect.size.height;

        gl.glColor4f(color.r / 255f, color.g / 255f, color.b / 255f, 1);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices(left, bottom, right, bottom, right, top, left, top));
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, 4);

        gl.glPointSize(4);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices(anchorPoint.x, anchorPoint.y));
        gl.glDrawArrays(GL10.GL_POINTS, 0, 1);
    }

    /**
     * Dibuja un círculo del radio actual alrededor del punto.
     */
    public void highlightInteractionArea(GL11 gl, CGPoint point) {
        float[] circle = new float[HIGHLIGHT_SEGMENTS * 2];
        for (int i = 0; i < HIGHLIGHT_SEGMENTS; i++) {
            double angle = 2 * Math.PI * i / HIGHLIGHT_SEGMENTS;
            circle[2 * i] = point.x + (float) Math.cos(angle) * highlightRadius;
            circle[2 * i + 1] = point.y + (float) Math.sin(angle) * highlightRadius;
        }
        gl.glColor4f(1, 1, 1, 1);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices(circle));
        gl.glDrawArrays(GL10.GL_LINE_LOOP, 0, HIGHLIGHT_SEGMENTS);
    }

    public void increaseHighlightRadius() {
        highlightRadius += HIGHLIGHT_RADIUS_STEP;
        if (highlightRadius > MAX_HIGHLIGHT_RADIUS) {
            highlightRadius = MIN_HIGHLIGHT_RADIUS;
        }
    }

    private static FloatBuffer vertices(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }
}
