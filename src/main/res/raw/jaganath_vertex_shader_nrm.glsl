// Normal-mapped mesh: passes the eye-space position and the tangent frame to the fragment shader.
uniform mat4 u_MVMatrix;
uniform mat4 u_MVPMatrix;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoord;
attribute vec3 a_Tangent;
attribute vec3 a_Binormal;
varying vec3 v_Position;
varying vec2 v_TexCoord;
varying mat3 v_TangentToEye;

void main() {
	v_Position = vec3(u_MVMatrix * a_Position);
	v_TexCoord = a_TexCoord;
	v_TangentToEye = mat3(vec3(u_MVMatrix * vec4(a_Tangent, 0.0)),
		vec3(u_MVMatrix * vec4(a_Binormal, 0.0)),
		vec3(u_MVMatrix * vec4(a_Normal, 0.0)));
	gl_Position = u_MVPMatrix * a_Position;
}
