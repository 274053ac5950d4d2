package com.gi.touchybooksmotor.factories;

import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.sprites.SpriteLoader;

import java.util.HashMap;

/**
 * Construye los nodos de los elementos a partir de sus datos.
 */
public class GameScene {

    public enum NodeType {
        TBMNodeFactorytNodeTypeSprite
    }

    private static GameScene instance;

    public static GameScene getInstance() {
        if (instance == null) {
            instance = new GameScene();
        }
        return instance;
    }

    /**
     * Un sprite de la imagen "image" de los datos.
     */
    public Node createNode(NodeType type, HashMap<String, Object> data) {
        return new Node(SpriteLoader.createSprite((String) data.get("image")));
    }
}
