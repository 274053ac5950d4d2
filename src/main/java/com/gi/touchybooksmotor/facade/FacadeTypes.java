package com.gi.touchybooksmotor.facade;

/**
 * Tipos que comparten la fachada y el motor.
 */
public interface FacadeTypes {

    /** Modo de lectura del libro. */
    enum ReadMode {
        TBMFacadeReadModeForMe
    }

    /** Tipo de recurso, que decide la lista de prefijos en la que se busca. */
    enum ResourceType {
        TBMFacadeResourceTypeImage,
        TBMFacadeResourceTypeSound,
        TBMFacadeResourceTypeData
    }

    /** Ubicación de los recursos del libro. */
    enum StorageLocation {
        In_assets,
        In_external_storage,
        In_resources,
        In_expansion_files
    }
}
