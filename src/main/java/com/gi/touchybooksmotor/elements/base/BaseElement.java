package com.gi.touchybooksmotor.elements.base;

import com.gi.touchybooksmotor.actions.GIActionWrapper;
import com.gi.touchybooksmotor.actors.TBMScene;
import com.gi.touchybooksmotor.factories.ActionFactory;
import com.gi.touchybooksmotor.factories.GameScene;
import com.gi.touchybooksmotor.input.InputEvent;
import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.nodes.cc2d.GISprite;
import com.gi.touchybooksmotor.sprites.SpriteLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Elemento de un libro: su nodo, construido con los datos, y sus acciones por nombre. Es el
 * controlador de su nodo: un "touch" ejecuta su acción "touch" cuando se puede tocar.
 */
public class BaseElement {

    protected String name;

    protected Node node;

    /** Las acciones de los datos ("actions": nombre a lista de datos de acción). */
    protected HashMap<String, GIActionWrapper[]> actions = new HashMap<String, GIActionWrapper[]>();

    protected boolean touchable;

    protected boolean active;

    protected TBMScene scene;

    @SuppressWarnings("unchecked")
    public BaseElement(String name, HashMap<String, Object> data) {
        this.name = name;
        this.node = this.createNodeFromData(data);
        this.node.setController(this);

        Map<String, List<HashMap<String, Object>>> actionsData = (Map<String, List<HashMap<String, Object>>>) data.get("actions");
        if (actionsData != null) {
            for (Map.Entry<String, List<HashMap<String, Object>>> entry : actionsData.entrySet()) {
                GIActionWrapper[] list = new GIActionWrapper[entry.getValue().size()];
                for (int i = 0; i < list.length; i++) {
                    list[i] = ActionFactory.getInstance().createAction(entry.getKey(), entry.getValue().get(i), this);
                }
                this.actions.put(entry.getKey(), list);
            }
        }
    }

    /**
     * Por defecto el nodo es un sprite de la imagen de los datos.
     */
    public Node createNodeFromData(HashMap<String, Object> data) {
        return GameScene.getInstance().createNode(GameScene.NodeType.TBMNodeFactorytNodeTypeSprite, data);
    }

    /**
     * Ejecuta en orden las acciones con ese nombre; un nombre sin acciones no hace nada.
     */
    public void runActionNamed(String actionName) {
        GIActionWrapper[] list = this.actions.get(actionName);
        if (list != null) {
            for (GIActionWrapper action : list) {
                this.runAction(action);
            }
        }
    }

    public void runAction(GIActionWrapper action) {
        action.run();
    }

    /**
     * Cambia la textura del sprite por la de la imagen con ese nombre.
     */
    public void changeTexture(String texture) {
        GISprite sprite = (GISprite) this.node.getCocosNode();
        sprite.setTexture(SpriteLoader.createSprite(texture).getTexture());
    }

    public void setScene(TBMScene scene) {
        this.scene = scene;
    }

    public TBMScene getScene() {
        return scene;
    }

    public String getName() {
        return name;
    }

    public Node getNode() {
        return node;
    }

    public void onEnter() {
        this.node.getCocosNode().onEnter();
    }

    /**
     * Se resaltan los elementos que se pueden tocar.
     */
    public boolean shouldPerformHighlight() {
        return touchable;
    }

    public void onInputReceived(InputEvent inputEvent) {
        if (touchable && "touch".equals(inputEvent.getName())) {
            this.runActionNamed("touch");
        }
    }
}
