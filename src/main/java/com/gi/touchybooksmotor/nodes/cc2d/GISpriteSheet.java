package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.core.ResourceEnums;
import com.gi.touchybooksmotor.nodes.Node;
import com.gi.touchybooksmotor.resources.ResourceLocator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.nodes.CCSpriteSheet;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.utils.PlistParser;

/**
 * Sprite sheet whose children are expected to be GISprite. It registers the frames from the plist
 * that shares its image's name in the shared frame cache.
 */
public class GISpriteSheet extends CCSpriteSheet implements IGISpriteSheet {

    private CCNodeTBMExtensions ccNodeTBMExtensions;


    public GISpriteSheet(String file, Integer capacity) {

        // CCSpriteSheet implementation
        super(file, capacity);

        // Plist con el mismo nombre que la imagen
        String samePlistFromImage = ResourceLocator.getInstance().replaceExtension(file, "plist");

        // A plist that fails to load is ignored. The sheet still works, but its frames are not
        // cached.
        try {

            // Frames go into the global shared cache, so they are visible to every sheet.
            CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(samePlistFromImage);

        } catch (Exception e) {
            // Plist could not be loaded, frames are not cached
        }

        this.ccNodeTBMExtensions = new CCNodeTBMExtensions();
    }

    /**
     * @param texture      the texture that is associated with this sheet
     * @param samePlistNameAsTexture the plist that corresponds to this image texture may be local or from external (Expansion) Files
     * @param capacity     the capacity of children
     */
    public GISpriteSheet(CCTexture2D texture, String samePlistNameAsTexture, Integer capacity) throws IOException {

        // CCSpriteSheet
        super(texture, capacity);

        // Set first, so a sheet whose plist can't be opened still works, without frames.
        this.ccNodeTBMExtensions = new CCNodeTBMExtensions();

        String samePlistFromImage = ResourceLocator.getInstance().replaceExtension(samePlistNameAsTexture, "plist");

        // Expansion files are read through ExpansionFileProvider and assets through the
        // AssetManager. Every other location is opened as a plain file path.
        ResourceEnums.StorageLocation fileLocation = AppController.getInstance().getStorageLocation();
        InputStream inputStream;

        switch (fileLocation){
            case In_assets:
            {
                inputStream = AppController.getInstance().getContext().getAssets().open(samePlistFromImage);
                break;
            }
            case In_expansion_files:
            {
                inputStream = ExpansionFileProvider.INSTANCE.getInputStream(AppController.getInstance().getContext(),samePlistFromImage);
                break;
            }
            default:
            {
                File plistTexture = new File(samePlistFromImage );
                // A missing file throws FileNotFoundException, which leaves the constructor as an
                // IOException.
                inputStream = new FileInputStream(plistTexture);
            }
        }

        if (inputStream == null) {
            // no se pudo abrir.
            return;
        }

        // Registra los frames del plist con la textura recibida
        HashMap<String, Object> dictionary = PlistParser.parse(inputStream);
        inputStream.close();
        // Frames are bound to the texture passed in, not to one loaded by the frame cache.
        CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames(dictionary, texture);
    }

    //--------------------------------------------------------------------------------------------------------
    // Implementación del Setter & Getters
    //--------------------------------------------------------------------------------------------------------

    @Override
    public Node getContainer() {
        return this.ccNodeTBMExtensions.container();
    }

    @Override
    public void setContainer(Node container) {
        this.ccNodeTBMExtensions.setContainer(container);
    }


    @Override
    public void draw(GL10 gl10) {
        // The sheet is drawn first, so the debug boxes appear on top of the sprites.
        super.draw(gl10);

        //Si es para debug, dibuja los interactionbox de cada hijo

        ArrayList<CCSprite> mySubNodes = this.descendants_;

        if (ResourceLocator.debugEnabled) {

            CCSprite child;
            // Children are walked from last to first. Only GISprite children get a box.
            for (int index = mySubNodes.size() - 1; index >= 0; index--) {

                child = mySubNodes.get(index);

                if (child instanceof GISprite) {
                    GISprite sprite = (GISprite) child;
                    if (sprite.isInteractionBoxVisible()) {

                        // Poner los rectangulos del interactionbox
                        // respecto de su padre que es este GISpriteSheet
                        // debemos cambiar de sistema de coordenadas (doble convertToNodeSpace)
                        CGRect interactionBox = sprite.interactionBox();

                        // The point is converted twice, into sprite space and then into sheet
                        // space, because the boxes are drawn in this sheet's coordinates.
                        interactionBox.origin = this.convertToNodeSpace(sprite.convertToNodeSpace(interactionBox.origin));

                        CGPoint spriteAnchorPoint = this.convertToNodeSpace(sprite.convertToNodeSpace(sprite.getAnchorPointInPixels()));

                        ccColor3B color = sprite.interactionBoxColor();

                        this.ccNodeTBMExtensions.drawInteractionBox(gl10, interactionBox, spriteAnchorPoint, color);


                    }

                }
            }

        }

        // The highlight is redrawn on every frame while it is needed. The radius grows once per
        // frame, after all children are done, not once per child.
        if (this.ccNodeTBMExtensions.needsHighlight()) {

            // Recorro todos los hijos buscando aquellos que tienen que resaltar, uso el interactionBox de cada
            // uno como un area de interaccion
            for (int index = mySubNodes.size() - 1; index >= 0; index--) {

                CCSprite child = mySubNodes.get(index);

                if (child instanceof GISprite) {

                    GISprite sprite = (GISprite) child;

                    // Each GISprite here needs a container and a controller, or this throws.
                    if (sprite.getCcNodeTBMExtensions().container().getController().shouldPerformHighlight()) {

                        CGRect interactionBox = sprite.interactionBox();

                        // Centro del interactionBox del sprite respecto de este sheet
                        CGPoint point = this.convertToNodeSpace(child.convertToNodeSpace(CGPoint
                                .make(CGRect
                                        .midX(interactionBox), CGRect.midY(interactionBox))));
                        // Any failure is swallowed so the frame still finishes, including a
                        // ClassCastException when gl10 is not GL11.
                        try {
                            this.ccNodeTBMExtensions.highlightInteractionArea((GL11) gl10, point);
                        }
                        catch (Exception generalException)
                        {
                        }
                    }
                }
            }
            this.ccNodeTBMExtensions.increaseHighlightRadius();
        }
    }

    @Override
    public void onEnter() {
        super.onEnter();

        this.ccNodeTBMExtensions.onEnterExtended();
    }


    public void addChild(CCSprite child, int zIndex, int tag) {

        // The check runs only when assertions are enabled. Otherwise any CCSprite is accepted.
        assert (child instanceof GISprite) : "GISpriteSheet only can have sons member of GISprite class";

        super.addChild(child, zIndex, tag);

    }

    public void dealloc() {

        this.setContainer(null);
    }

    //--------------------------------------------------------------------------------------------------------
    // Setters & Getters
    //--------------------------------------------------------------------------------------------------------

    public CCNodeTBMExtensions getCcNodeTBMExtensions() {
        return ccNodeTBMExtensions;
    }

    public void setCcNodeTBMExtensions(CCNodeTBMExtensions ccNodeTBMExtensions) {
        this.ccNodeTBMExtensions = ccNodeTBMExtensions;
    }
}
