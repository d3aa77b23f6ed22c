// Skybox: a unit cube scaled to 100 around the camera, with the texture laid across its sides.
uniform mat4 u_MVPMatrix;
attribute vec3 a_Position;
varying vec2 v_TexCoord;

void main() {
	v_TexCoord = vec2(a_Position.x + a_Position.z, a_Position.y) * 0.5 + 0.5;
	gl_Position = u_MVPMatrix * vec4(a_Position * 100.0, 1.0);
}
