// Colour texture darkened by the occlusion, lit by the key light and tinted by the rim light, with
// the normal taken from the normal map. The lights are in eye space.
precision mediump float;
uniform sampler2D u_Color;
uniform sampler2D u_Normal;
uniform sampler2D u_Occlusion;
uniform vec3 u_LightKeyPos;
uniform vec3 u_LightRimPos;
uniform vec4 u_LightColor;
varying vec3 v_Position;
varying vec2 v_TexCoord;
varying mat3 v_TangentToEye;

void main() {
	vec3 normal = normalize(v_TangentToEye * (texture2D(u_Normal, v_TexCoord).rgb * 2.0 - 1.0));
	float key = max(dot(normal, normalize(u_LightKeyPos - v_Position)), 0.0);
	float rim = max(dot(normal, normalize(u_LightRimPos - v_Position)), 0.0);
	vec4 color = texture2D(u_Color, v_TexCoord) * texture2D(u_Occlusion, v_TexCoord).r;
	gl_FragColor = vec4(color.rgb * (0.2 + key) + u_LightColor.rgb * rim, color.a);
}
