/*
 * Draws a copy of the parent sprite's texture into an off-screen texture the size of this node,
 * multiplies this node's own texture over it, and attaches the result as a child of this node's
 * sprite. onEnter makes both sprite copies and draws before the inherited onEnter runs.
 */
package com.gi.touchybooksmotor.reflection;

import com.gi.touchybooksmotor.managers.ScaleManager;
import com.gi.touchybooksmotor.nodes.cc2d.GIRenderTexture;
import com.gi.touchybooksmotor.nodes.cc2d.GISprite;

import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccBlendFunc;

public class ReflectionNode extends NodeEffect{
	
   public ReflectionNode(String name, HashMap<String,Object> data){
	   super(name,data);
   }

	@Override
    public void onEnter ()
    { 
         // Both the parent's cocos node and this node's cocos node must be GISprites.
         GISprite parentSprite = (GISprite) this.parent.getNode().getCocosNode();
         GISprite nodeSprite = (GISprite) this.getNode().getCocosNode();
        
         GISprite deeperReflection = new GISprite(parentSprite.getTexture());
         // A (0,0) anchor makes positions refer to each copy's bottom-left corner.
         deeperReflection.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
         
         GISprite mapReflection = new GISprite(nodeSprite.getTexture());
         mapReflection.setAnchorPoint(CGPoint.ccp(0.0f,0.0f));
        
         this.drawReflection(mapReflection, deeperReflection); 
         super.onEnter();
    }
        
    public void drawReflection(GISprite sprite, GISprite reflection) {
		CGPoint pos = this.getNode().getPosition();
        CGSize size = this.getNode().getContentSize();
        // With position (100,50), size 40x20 and anchor (0.5,0.5), the offset is (20,10) and
        // bottomLeft is (80,40).
        CGPoint anchorOffset =  CGPoint.ccp(this.getNode().getAnchorPoint().x*size.width,this.getNode().getAnchorPoint().y*size.height);
        CGPoint bottomLeft = CGPoint.ccpSub(pos,anchorOffset);
        
        float scale = ScaleManager.getInstance().getScaleFactor();
        // A scale factor of 2 draws both copies at 0.5, and the parent copy is shifted by
        // bottomLeft divided by 2, so (80,40) becomes (-40,-20).
        float inverseScale = 1 / scale;
        reflection.setScale(inverseScale);
    	sprite.setScale(inverseScale);
        
        // Set the blend mode
    	sprite.setBlendFunc(new ccBlendFunc(GL10.GL_DST_COLOR, GL10.GL_ZERO));

        GIRenderTexture tex = new GIRenderTexture(this.getNode().getContentSize());
        tex.setAnchorPoint(0, 0);

        // Desplaza la imagen del padre para que quede alineada con la esquina inferior izquierda del nodo
        reflection.setPosition(CGPoint.make((0.0f - bottomLeft.x) / scale, (0.0f - bottomLeft.y) / scale));
        tex.setPosition(CGPoint.ccp(size.width/2,size.height/2));

        // Clearing to transparent keeps unpainted areas see-through.
        tex.clear(0,0,0,0);
      
        // draw
        tex.begin();

        // The parent copy must be drawn first, because the multiply blend on the node sprite
        // scales the colour already in the texture.
        reflection.visit(CCDirector.gl);
        
        sprite.visit(CCDirector.gl);
        
        // end drawing to texture
        tex.end();

        // The sprite is cropped to the node's content size.
        tex.getSprite().setTextureRect(0,0,size.width,size.height,false);
        this.getNode().getCocosNode().addChild(tex);
    }
}
