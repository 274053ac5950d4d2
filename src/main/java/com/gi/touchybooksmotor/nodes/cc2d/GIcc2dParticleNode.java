/*
 * A quad particle system node that carries the shared extended-node state and can be built from a
 * particle file in whichever storage location the app controller reports. The factory method picks
 * a loader for each location: assets are loaded by path, while external storage and expansion
 * files are read through a stream. Exceptions on the stream paths are printed and leave the result
 * null. Locations without a case also give null.
 */
package com.gi.touchybooksmotor.nodes.cc2d;

import com.gi.expansionfileslibrary.provider.ExpansionFileProvider;
import com.gi.touchybooksmotor.core.AppController;
import com.gi.touchybooksmotor.particles.ParticleLoader;
import com.gi.touchybooksmotor.nodes.Node;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.cocos2d.particlesystem.CCQuadParticleSystem;

public class GIcc2dParticleNode extends CCQuadParticleSystem implements IGIcc2dNode, IGIcc2dParticleNode {

    private CCNodeTBMExtensions ccNodeTBMExtensions;

    public GIcc2dParticleNode(int numberOfParticles) {
        super(numberOfParticles);

        // Inicializo el objeto de "extensión"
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

    /**
     * Input enabling is accepted but has no effect on this node.
     */
    @Override
    public void setListenToInputsEnabled(Boolean enable) {

    }

    @Override
    public void onEnter() {
        super.onEnter();

        this.ccNodeTBMExtensions.onEnterExtended();

    }

    /**
     * The result may be null, so callers must check it before adding the node to a scene.
     */
    public static GIcc2dParticleNode particleWithFileMine(String particleFile) {
        // Carga las particulas según la ubicación de los recursos
        GIcc2dParticleNode returnParticle = null;

        switch (AppController.getInstance().getStorageLocation())
        {
            case In_assets:
            {
                returnParticle = ParticleLoader.createFromPath(particleFile);
                break;
            }
            case In_external_storage:
            {
                try {
                    File particleFileOnStorage = new File(particleFile);
                    // The file stream is wrapped in a buffer before it is handed to the
                    // stream-based loader.
                    InputStream inputStream = new BufferedInputStream(new FileInputStream(particleFileOnStorage));

                    returnParticle = ParticleLoader.createFromStream(inputStream);
                    inputStream.close();

                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case In_expansion_files:
            {
                try {
                    InputStream expansionStream = ExpansionFileProvider.INSTANCE.getInputStream(AppController.getInstance().getContext(),particleFile);
                    returnParticle =ParticleLoader.createFromStream(expansionStream);
                    expansionStream.close();
                }
                catch(Exception e){
                    e.printStackTrace();
                }

                break;
            }
            // Any other storage location falls through here and the method returns null.
            default:
                break;
        }

        return returnParticle;
    }
}
