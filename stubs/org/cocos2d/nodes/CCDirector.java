/*
 * Stand-in for cocos2d-android (the engine and its renderer are not rebuilt here): only the members
 * that the project calls. Nodes keep their state; nothing is drawn.
 */
package org.cocos2d.nodes;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

import org.cocos2d.types.CGPoint;

/**
 * The director: the view the game is attached to, and the GL it draws with. The GL does nothing:
 * each call returns its type's default value.
 */
public class CCDirector {
	private static CCDirector shared;

	public static GL10 gl = (GL11) Proxy.newProxyInstance(GL11.class.getClassLoader(), new Class<?>[] { GL11.class }, new InvocationHandler() {
		public Object invoke(Object proxy, Method method, Object[] args) {
			Class<?> type = method.getReturnType();
			if (type == boolean.class) return false;
			if (type == int.class) return 0;
			if (type == float.class) return 0f;
			return null;
		}
	});

	private View openGLView;

	public static CCDirector sharedDirector() {
		if (shared == null) shared = new CCDirector();
		return shared;
	}

	public void attachInView(View view) {
		this.openGLView = view;
	}

	public Activity getActivity() {
		return (Activity) openGLView.getContext();
	}

	/** A point of the view (origin top left) to GL coordinates (origin bottom left). */
	public CGPoint convertToGL(CGPoint uiPoint) {
		return CGPoint.make(uiPoint.x, openGLView.getHeight() - uiPoint.y);
	}
}
