package com.gi.touchybooksmotor.factories;

import com.gi.touchybooksmotor.actions.GIActionWrapper;
import com.gi.touchybooksmotor.elements.base.BaseElement;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

/**
 * Construye las acciones de los datos de un elemento según su "type".
 */
public class ActionFactory {

    private static ActionFactory instance;

    public static ActionFactory getInstance() {
        if (instance == null) {
            instance = new ActionFactory();
        }
        return instance;
    }

    /**
     * "CCCallFunc": sus "parameters" son el nombre del objetivo (el elemento, su escena o un
     * elemento de esa escena), el nombre del método y sus argumentos. El objetivo se busca al
     * ejecutarse, cuando el elemento ya está en su escena.
     */
    @SuppressWarnings("unchecked")
    public GIActionWrapper createAction(String name, HashMap<String, Object> data, final BaseElement element) {
        String type = (String) data.get("type");
        if (!"CCCallFunc".equals(type)) {
            throw new IllegalArgumentException("Tipo de acción desconocido: " + type);
        }
        final List<Object> parameters = (List<Object>) data.get("parameters");
        return new GIActionWrapper(name, element, new Runnable() {
            @Override
            public void run() {
                callFunction(element, (String) parameters.get(0), (String) parameters.get(1), parameters.subList(2, parameters.size()).toArray());
            }
        });
    }

    private static void callFunction(BaseElement element, String targetName, String methodName, Object[] arguments) {
        BaseElement target = element;
        if (!targetName.equals(element.getName())) {
            target = targetName.equals(element.getScene().getName()) ? element.getScene() : element.getScene().getElement(targetName);
        }
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.getParameterTypes().length == arguments.length) {
                try {
                    method.invoke(target, arguments);
                    return;
                } catch (Exception e) {
                    throw new IllegalStateException("No se pudo llamar a " + methodName + " de " + targetName, e);
                }
            }
        }
        throw new IllegalArgumentException(targetName + " no tiene el método " + methodName);
    }
}
