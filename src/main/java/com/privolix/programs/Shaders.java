/*
 * Compiles and links one GL program at construction, failing with a RuntimeException that carries
 * GL's log, then serves attribute lookups and uniform uploads for it. The uniform and texture
 * setters act on whatever program is current, so useProgram must come first for their values to
 * reach this one.
 */
package com.privolix.programs;

import android.content.Context;
import android.opengl.GLES20;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * A program linked from a vertex and a fragment shader held as raw GLSL resources. The setters
 * fill the uniforms that the program declares; uniforms it lacks are skipped by GL.
 */
public class Shaders {
	private final int program;

	/**
	 * Both shaders are compiled before the link, so a compile failure throws before the program is
	 * ever linked.
	 */
	public Shaders(Context context, int vertexShaderResourceId, int fragmentShaderResourceId) {
		program = GLES20.glCreateProgram();
		GLES20.glAttachShader(program, compileShader(GLES20.GL_VERTEX_SHADER, readRaw(context, vertexShaderResourceId)));
		GLES20.glAttachShader(program, compileShader(GLES20.GL_FRAGMENT_SHADER, readRaw(context, fragmentShaderResourceId)));
		GLES20.glLinkProgram(program);
		final int[] status = new int[1];
		GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(program));
		}
	}

	/**
	 * The \A delimiter matches only at the start of input, so next() returns the whole resource as
	 * one token; an empty resource makes next() throw NoSuchElementException, which is not caught
	 * here.
	 */
	private static String readRaw(Context context, int resourceId) {
		try (InputStream in = context.getResources().openRawResource(resourceId);
				Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return scanner.next();
		} catch (IOException e) {
			throw new RuntimeException("Could not read shader resource " + resourceId, e);
		}
	}

	private static int compileShader(int type, String source) {
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			throw new RuntimeException("Could not compile shader: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public int getAttribLocation(String name) {
		return GLES20.glGetAttribLocation(program, name);
	}

	/**
	 * Looked up by name on every call; a name the program lacks gives -1.
	 */
	private int uniform(String name) {
		return GLES20.glGetUniformLocation(program, name);
	}

	public void useProgram() {
		GLES20.glUseProgram(program);
	}

	public void setModelViewMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(uniform("u_MVMatrix"), 1, false, matrix, 0);
	}

	public void setModelViewProjMatrix(float[] matrix) {
		GLES20.glUniformMatrix4fv(uniform("u_MVPMatrix"), 1, false, matrix, 0);
	}

	/**
	 * Each texture goes on its own unit, 0 to 2, and its sampler uniform receives the unit number,
	 * not the texture id.
	 */
	public void setTextures(int color, int normal, int occlusion) {
		bindTexture(0, color, "u_Color");
		bindTexture(1, normal, "u_Normal");
		bindTexture(2, occlusion, "u_Occlusion");
	}

	public void setTextures(int texture) {
		bindTexture(0, texture, "u_Texture");
	}

	/**
	 * glBindTexture binds to the unit made active on the line before, so these two steps must stay
	 * in this order.
	 */
	private void bindTexture(int unit, int texture, String name) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
		GLES20.glUniform1i(uniform(name), unit);
	}

	/** Key and rim positions are in eye space; only their x, y and z are used. */
	public void setLightPosition(float[] key, float[] rim, float[] color) {
		GLES20.glUniform3fv(uniform("u_LightKeyPos"), 1, key, 0);
		GLES20.glUniform3fv(uniform("u_LightRimPos"), 1, rim, 0);
		GLES20.glUniform4fv(uniform("u_LightColor"), 1, color, 0);
	}
}
