/*
 * Each frame draws a textured, normal-mapped mesh lit by two point lights, then a skybox.
 * onSurfaceCreated builds the shader programs, the meshes and the mesh textures, and fixes the
 * camera. onSurfaceChanged sets the viewport and projections, reads the rotate preference and
 * reloads the skybox texture. onDrawFrame clears the screen and runs draw3D, then drawSkybox. Drag
 * input arrives through handleTouchDrag, which changes the rotation angle that both draw methods
 * read.
 */
package com.privolix.caitanya;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.privolix.objects.Mesh3D;
import com.privolix.objects.Skybox;
import com.privolix.programs.Shaders;
import com.privolix.util.MatrixHelper;
import com.privolix.util.TextureHelperEtc;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class KRenderer implements GLSurfaceView.Renderer {
	private static final String ROTATE = "rotate";
	private static final String TAG = "Narasimha";
	private final Context context;
	private float xRotation;
	private float yRotation;
	
	private final float [] projectionMatrixTalent = new float [16];
	private final float [] projectionMatrixSkyBox = new float [16];
	private final float [] projectionMatrixParticle = new float [16];
	private final float [] viewMatrix = new float [16];
	private final float [] viewProjectionMatrix = new float [16];
	private final float[] mModelMatrix = new float[16];
	private final float[] mViewMatrix = new float[16];
	private final float[] mMVPMatrix = new float[16];
	private final float[] mMVMatrix = new float[16];
	private final float[] mLightKeyModelMatrix = new float[16];
	private final float[] mLightRimModelMatrix = new float[16];
	/**
	 * Homogeneous origin with w = 1, so that each light's model matrix translation carries it to
	 * that light's world position.
	 */
	private final float[] mLightPosInObjectSpace = new float [] {0.0f,0.0f,0.0f,1.0f};
	private final float[] mLightKeyPosInWorldSpace = new float [4];
	private final float[] mLightKeyPosInEyeSpace = new float [4];
	private final float[] mLightRimPosInWorldSpace = new float [4];
	private final float[] mLightRimPosInEyeSpace = new float [4];
	private float[] mLightColorA;
	private Mesh3D mesh3D;
	private Shaders shader3D;
	private Skybox skybox;
	private Shaders shaderSkybox;
	private int color;
	private int normal;
	private int occlusion;
	private boolean rotate;
	private int skyboxTexture;
	
	
	public KRenderer (Context context){
	    this.context = context;
	}
	
	
	
	/**
	 * Turns a drag in pixels into degrees: 40 px across adds 10 degrees to xRotation, and 160 px
	 * down adds 10 degrees to yRotation, which is clamped to [-90, 90]. OverGLSurface queues this
	 * call onto the GL thread, the same thread that reads these fields while drawing.
	 */
	public void handleTouchDrag(float deltaX,float deltaY){
		xRotation += deltaX / 4f;
		yRotation += deltaY / 16f;
		if (yRotation < -90){
			yRotation = -90;
		}
		else if (yRotation > 90){
			yRotation = 90;
		}
		
	}
	
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GLES20.glClearColor (0.0f, 0.0f, 0.0f, 0.0f);		
		GLES20.glEnable(GLES20.GL_DEPTH_TEST);
		GLES20.glEnable(GLES20.GL_CULL_FACE);
				
		//		call classes which process initial load.
		
		shader3D = new Shaders(context, R.raw.jaganath_vertex_shader_nrm, R.raw.jaganath_fragment_shader_nrm);
		shaderSkybox = new Shaders (context,  R.raw.skybox_vertex_shader, R.raw.skybox_fragment_shader);
		mesh3D = new Mesh3D(context);
		skybox = new Skybox(context);

		// Textures
     	color = TextureHelperEtc.loadTexture(context, R.raw.color04);
		occlusion = TextureHelperEtc.loadTexture(context, R.raw.occlusion);
		normal = TextureHelperEtc.loadTexture(context, R.raw.normals);
		
    	// The camera sits at (0, 6.51, 24), looks at (0, 4.5, 0) with +Y up, and never moves; the
    	// mesh turns through its model matrix instead.
    	Matrix.setLookAtM(mViewMatrix, 0, 0.0f, 6.51f, 24f, 0f, 4.5f, 0f, 0f, 1f, 0f);
	}
	


	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Set the OpenGL viewport to the same size as the surface.
		GLES20.glViewport (0, 0, width, height);	
		// Width over height, e.g. 1080 / 1920 = 0.5625; the cast keeps this from being integer
		// division, which would give 0.
		final float aspectRatio = (float) width / height;
		
		MatrixHelper.perspectiveM(projectionMatrixTalent, 35f, aspectRatio, 1f, 400f);
		MatrixHelper.perspectiveM(projectionMatrixParticle, 35f, aspectRatio, 1f, 19f);
		MatrixHelper.perspectiveM(projectionMatrixSkyBox, 55f, aspectRatio, 1f, 400f);
		
    	SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    	// Animation defaults to on when the preference has never been stored.
    	rotate = sharedPreferences.getBoolean(ROTATE, true);
    	// Loaded here rather than in onSurfaceCreated, so this texture is loaded again on each
    	// surface change, and the one from the last change is deleted first.
    	GLES20.glDeleteTextures(1, new int[] {skyboxTexture}, 0);
    	skyboxTexture = TextureHelperEtc.loadTexture(context, R.raw.bokeh);
    	
    	// RGBA light color, passed to the shader along with both light positions in draw3D.
    	mLightColorA = new float[] {1f, 0.2824f, 0.0549f, 1}; 
 	}
	
	@Override
	public void onDrawFrame (GL10 gl){
		// Both buffers are cleared every frame, because depth testing would otherwise compare
		// against the previous frame's depths.
		GLES20.glClear (GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		
    	draw3D();
		drawSkybox();
	}


	
	private void draw3D(){
		
		Matrix.setIdentityM (mLightKeyModelMatrix, 0);
		Matrix.translateM (mLightKeyModelMatrix, 0, -10f, 10f, 10f);
		// Each light is placed by its model matrix and then moved into eye space by the view
		// matrix, matching the model-view space the mesh uses; the key light is at world (-10, 10,
		// 10).
		Matrix.multiplyMV (mLightKeyPosInWorldSpace, 0, mLightKeyModelMatrix, 0, mLightPosInObjectSpace, 0);
		Matrix.multiplyMV (mLightKeyPosInEyeSpace, 0, mViewMatrix, 0, mLightKeyPosInWorldSpace, 0);

		Matrix.setIdentityM (mLightRimModelMatrix, 0);
		// The rim light sits at world (10, 10, -7.5), behind the mesh.
		Matrix.translateM (mLightRimModelMatrix, 0, 10f, 10f, -7.5f);
		Matrix.multiplyMV (mLightRimPosInWorldSpace, 0, mLightRimModelMatrix, 0, mLightPosInObjectSpace, 0);
		Matrix.multiplyMV (mLightRimPosInEyeSpace, 0, mViewMatrix, 0, mLightRimPosInWorldSpace, 0);
		
		Matrix.setIdentityM (mModelMatrix, 0);
		Matrix.rotateM (mModelMatrix, 0, xRotation, 0f, 1f, 0f);
		if (rotate){
			// Time wraps every 10 s, so the spin restarts at 0; e.g. 2500 ms gives -0.036 * 2500 =
			// -90 degrees, added to the drag angle.
			long time = SystemClock.uptimeMillis() % 10000L;
			float slowMo2 = -0.036f * time; // -360 degrees for 10 seconds
			Matrix.rotateM (mModelMatrix, 0, slowMo2, 0, 1, 0);			
		}

		// combine (below) viewMatrix and modelMatrix into modelViewMatrix
		// we didn't need a modelViewMatrix in skybox as we don't do lighting 
		Matrix.multiplyMM(mMVMatrix, 0, mViewMatrix, 0, mModelMatrix, 0);
		shader3D.useProgram();
		// The model-view matrix has its own array, as multiplyMM's result must not overlap an input.
		shader3D.setModelViewMatrix (mMVMatrix);
		
		// Projection is applied last, giving MVP = projection * view * model.
		Matrix.multiplyMM(mMVPMatrix, 0, projectionMatrixTalent, 0, mMVMatrix, 0); // combine above with projection into MVP
		shader3D.setModelViewProjMatrix(mMVPMatrix);

		shader3D.setTextures(color, normal, occlusion);
		shader3D.setLightPosition(mLightKeyPosInEyeSpace,mLightRimPosInEyeSpace,mLightColorA);
		mesh3D.bindData(shader3D);
		mesh3D.draw ();
		
	}
	
	private void drawSkybox(){
		// This view matrix holds rotation only, with no translation, so the box stays centred on
		// the camera; it turns by -xRotation.
		Matrix.setIdentityM(viewMatrix, 0);
		Matrix.rotateM(viewMatrix, 0, -xRotation, 0f, 1f, 0f);
		if (rotate){
			// Wraps every 150 s; e.g. 37500 ms gives 0.0024 * 37500 = 90 degrees.
			long time = SystemClock.uptimeMillis() % 150000L;
			float slowMo = 0.0024f * time; // 360 degrees every 150 seconds
			Matrix.rotateM(viewMatrix, 0, slowMo, 0, 1, 0);
		}

		Matrix.multiplyMM(viewProjectionMatrix, 0, projectionMatrixSkyBox, 0, viewMatrix, 0);
		
		shaderSkybox.useProgram();
		shaderSkybox.setModelViewProjMatrix(viewProjectionMatrix);
		shaderSkybox.setTextures(skyboxTexture);
		skybox.bindData(shaderSkybox);
		skybox.draw();
	}
}
