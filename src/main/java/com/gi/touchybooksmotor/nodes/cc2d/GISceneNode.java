/*
 * A colored cocos2d layer that serves as the scene root for input. It sends raw touches into the
 * InputDispatcher singleton and passes recognized input events on to its container's controller.
 * On entering the scene it registers with the dispatcher, becomes the active listener, marks its
 * container active and starts the dispatcher. Each touch callback splits the MotionEvent into
 * touch points and forwards them one at a time. The container link lives in a CCNodeTBMExtensions
 * helper that every constructor creates.
 */
package com.gi.touchybooksmotor.nodes.cc2d;

import android.view.MotionEvent;

import com.gi.touchybooksmotor.input.InputDispatcher;
import com.gi.touchybooksmotor.input.InputEvent;
import com.gi.touchybooksmotor.input.TouchPoint;
import com.gi.touchybooksmotor.input.listeners.InputListener;
import com.gi.touchybooksmotor.nodes.Node;

import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.types.ccColor4B;

public class GISceneNode extends CCColorLayer implements InputListener, IGISceneNode, IGIcc2dNode {

    private CCNodeTBMExtensions ccNodeTBMExtensions;

    //--------------------------------------------------------------------------------------------------------
    // Init
    //--------------------------------------------------------------------------------------------------------
    public GISceneNode(ccColor4B color) {
        super(color);
        this.ccNodeTBMExtensions = new CCNodeTBMExtensions();
    }

    /**
     * Delegates to the single-color constructor, which also creates the extensions helper.
     */
    protected GISceneNode() {

        // Por defecto se usa un CCColorLayer blanco
        this(ccColor4B.ccc4(255, 255, 255, 255));

    }

    public GISceneNode(ccColor4B color, float width, float height) {

        super(color, width, height);
        this.ccNodeTBMExtensions = new CCNodeTBMExtensions();

    }

    @Override
    public Node getContainer() {
        return this.ccNodeTBMExtensions.container();
    }

    @Override
    public void setContainer(Node container) {
        this.ccNodeTBMExtensions.setContainer(container);
    }

    @Override
    public void setListenToInputsEnabled(Boolean value) {

        // Only disabling has an effect: it clears the dispatcher's active listener, whichever node
        // that is. Passing true does nothing; this node becomes active again only through onEnter.
        if (!value) InputDispatcher.getInstance().setActiveListener(null);
    }

    @Override
    public void onEnter() {
        super.onEnter();

        this.ccNodeTBMExtensions.onEnterExtended();

        InputDispatcher.getInstance().registerListener(this);
        InputDispatcher.getInstance().setActiveListener(this);

        // A container must be set before this node enters the scene, because it is dereferenced
        // here without a check.
        this.ccNodeTBMExtensions.container().setActive(true);

        // The dispatcher is started only after this node is registered and made active.
        InputDispatcher.getInstance().start();
    }

    @Override
    public boolean ccTouchesBegan(MotionEvent event) {

        // Listening is checked before each point, so a multi-touch event is cut short when the
        // container stops listening. For example, with three points, if listening turns off after
        // the first is dispatched, only the first is forwarded.
        for (TouchPoint point : TouchPoint.fromEvent(event)) {
            if (!this.getContainer().isListeningToInputs())
                break;
            InputDispatcher.getInstance().touchBegan(point);
        }

        // True is returned even when no point was forwarded, so the event is always claimed.
        return true;
    }

    @Override
    public boolean ccTouchesMoved(MotionEvent event) {

        for (TouchPoint point : TouchPoint.fromEvent(event)) {
            if (!this.getContainer().isListeningToInputs())
                break;
            InputDispatcher.getInstance().touchMoved(point);
        }

        return true;
    }

    @Override
    public boolean ccTouchesEnded(MotionEvent event) {

        for (TouchPoint point : TouchPoint.fromEvent(event)) {
            if (!this.getContainer().isListeningToInputs())
                break;
            InputDispatcher.getInstance().touchEnded(point);
        }

        return true;
    }

    @Override
    public boolean ccTouchesCancelled(MotionEvent event) {

        for (TouchPoint point : TouchPoint.fromEvent(event)) {
            if (!this.getContainer().isListeningToInputs())
                break;
            InputDispatcher.getInstance().touchCancelled(point);
        }

        return true;
    }

    // Reenvía el inputEvent recibido al controlador del contenedor
    @Override
    public void inputRecognizer(InputDispatcher dispatcher, InputEvent inputEvent) {

        // Me fijo si estoy habilitado para recibir lo que me dicen
        if (this.ccNodeTBMExtensions.container().isListeningToInputs())
            this.ccNodeTBMExtensions.container().getController().onInputReceived(inputEvent);

    }

    public Boolean needsHighlight() {
        return false;
    }
}
