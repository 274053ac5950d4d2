/*
 * A card element that shows its back image until it is touched and its scene still allows a
 * selection; it then registers itself with the scene as selected and flips face up. Setting the
 * scene casts it to a CardScene, adds the card to it, and subscribes the card to the scene's
 * "fail" and "success" events. Those two actions are followed by a callback that calls
 * setCanSelectMoreCards with TRUE on the scene. The texture names "backImage" and "frontImage" act
 * as aliases for the card's current image fields.
 */
package com.gi.touchybooksmotor.cards;

import com.gi.touchybooksmotor.facade.TBMFacade;
import com.gi.touchybooksmotor.actions.GIActionSequence;
import com.gi.touchybooksmotor.actions.GIActionWrapper;
import com.gi.touchybooksmotor.actors.TBMScene;
import com.gi.touchybooksmotor.events.EventCenter;
import com.gi.touchybooksmotor.factories.ActionFactory;
import com.gi.touchybooksmotor.factories.GameScene;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FlipCard extends com.gi.touchybooksmotor.elements.base.BaseElement {
public FlipCard (String name, HashMap<String, Object> data)
{
	super(name,data);
	this.backImage = (String) data.get("backImage");
	if (TBMFacade.getInstance().isNameConversionEnabled() && this.backImage!=null){
		try{
			// The name is cut at the last dot, converted, and given ".png" whatever its old
			// extension was: "card.jpg" becomes the converted "card" plus ".png". A name with no
			// dot makes substring throw, and the original is kept.
			String baseName=this.backImage.substring(0, this.backImage.lastIndexOf("."));
			this.backImage=com.gi.androidutilities.utils.names.NameConverter.convert(baseName)+".png";
		}catch (Exception e){
			// si falla se mantiene el backImage original
		}
	}
	this.frontImage = (String) data.get("image");
	this.touchable = true;
	// Cards start face down, so the back texture is the one that is shown.
	this.isFront = false;
}  


@Override
public com.gi.touchybooksmotor.nodes.Node createNodeFromData (HashMap<String,Object> data)
{
	return GameScene.getInstance().createNode
			(GameScene.NodeType.TBMNodeFactorytNodeTypeSprite,data);
}

@Override
public void runActionNamed (String actionName)
{
    if (actionName.equals("touch"))
    {
    	// The card is selected on the scene before it flips, and a touch does nothing while the
    	// scene blocks more selections.
    	if (this.cardScene.canSelectMoreCards())
        {
             this.cardScene.selectCard(this);
             this.flipToFront();
        }
    }
    else if (actionName.equals("flipFront"))
    {
         // The face flag is set before the inherited action runs.
         this.isFront = true;
         this.active = true;
         super.runActionNamed(actionName);
    }
    else if (actionName.equals("flipBack"))
    {
         this.isFront = false;
         this.active = true;
         super.runActionNamed(actionName);
    }
    else if (actionName.equals("fail")||actionName.equals("success"))
    {
         // A CCCallFunc description whose parameters are the scene name, the method
         // setCanSelectMoreCards and TRUE.
         HashMap<String, Object> cbData = new HashMap<String, Object>();
         cbData.put("type", "CCCallFunc");
         List<Object> params = new ArrayList<Object>();
 		 params.add(this.scene.getName());
 		 params.add("setCanSelectMoreCards");
         params.add(Boolean.TRUE);
         cbData.put("parameters", params);
         
         GIActionWrapper cb =
         ActionFactory.getInstance().createAction("canSelectCallback", cbData, this);
         
         GIActionWrapper[] namedActions = this.actions.get(actionName);
         // Only the first action registered under this name is used.
         GIActionWrapper action = namedActions[0];
         
         // The sequence runs the callback after the action, so selection reopens only once the
         // fail or success action has finished.
         this.runAction
         ( new GIActionSequence(actionName+"-"+cb.getName(),
         this,
         action,
         cb));
    }

    else{
         super.runActionNamed(actionName);
    }
}

@Override
public void changeTexture (String texture)
{
	String newTexture = texture;
    // Any other string is passed on unchanged as a texture name.
    if (texture.equals("backImage"))
    {
        newTexture = this.backImage;
    }
    else if (texture.equals("frontImage"))
    {
         newTexture = this.frontImage;
    }
         
    super.changeTexture(newTexture);
}

@Override
public void setScene (TBMScene scene)
{
    super.setScene(scene);
    // The cast comes before the null check; a non-null scene must be a CardScene.
    this.cardScene = (CardScene) scene;
    if (scene!=null){
    	this.cardScene.addCard(this);
    	EventCenter.getInstance().addObserver("fail", this.scene, this);
    	EventCenter.getInstance().addObserver("success", this.scene, this);
    }
}

void setFrontImage(String newFrontImage){
	if (!newFrontImage.equals(this.frontImage)){
          this.frontImage = newFrontImage;
          // The texture changes only when the card is face up; otherwise the new image shows on
          // the next flip to the front.
          if (this.isFront){this.changeTexture("frontImage");}
    }
}

void setBackImage (String newBackImage, boolean forceChange)
{
    // forceChange re-applies the texture even when the name is unchanged.
    if (!newBackImage.equals(this.backImage) || forceChange)
    {
        this.backImage = newBackImage;
        if (!this.isFront){ this.changeTexture("backImage"); }
    }
}

boolean isMatch (FlipCard other)
{
  // Two cards match when they are distinct instances with equal front image names.
  return (other!=this && other.getFrontImage().equals(this.getFrontImage()));
}

void flipToFront()
{
    this.runActionNamed("flipFront");
}

public String getBackImage() {
	return backImage;
}

public String getFrontImage() {
	return frontImage;
}

private CardScene cardScene;

private String backImage;

private String frontImage;

private Boolean isFront;

}
