/*
 * Exposes one public Int-returning function per message type, and each is a one-line pass-through
 * to a private function that takes the same parameter type. The public names run from a to z plus
 * A. The private names run from B to Z plus a0 and b0, so each private name is the public letter
 * moved one place along that sequence. Code elsewhere in the package, such as the Function0
 * wrappers, can reach the private bodies only through these public entry points. @file:JvmName
 * fixes the JVM facade class as DescriptorKt, so Java callers see these functions as static
 * methods on DescriptorKt.
 */
@file:JvmName("DescriptorKt")

package obnerio.wkt

/**
 * A is the only uppercase public entry point and forwards to b0, the private counterpart for a1_2;
 * the nested a1_2.a_2 type goes through z and a0 instead.
 */
public fun A(value: a1_2): Int = b0(value)

// Each private size function in this file always throws a NullPointerException.
private fun B(value: DescriptorProto.ExtensionRange): Int = throw NullPointerException()

private fun C(value: DescriptorProto.ReservedRange): Int = throw NullPointerException()

private fun D(value: DescriptorProto): Int = throw NullPointerException()

private fun E(value: EnumDescriptorProto.EnumReservedRange): Int = throw NullPointerException()

private fun F(value: EnumDescriptorProto): Int = throw NullPointerException()

private fun G(value: o_2): Int = throw NullPointerException()

private fun H(value: q_2): Int = throw NullPointerException()

private fun I(value: r_2): Int = throw NullPointerException()

private fun J(value: s_2): Int = throw NullPointerException()

private fun K(value: u_2): Int = throw NullPointerException()

private fun L(value: w_2): Int = throw NullPointerException()

private fun M(value: y_2): Int = throw NullPointerException()

private fun N(value: z_2): Int = throw NullPointerException()

private fun O(value: a0_2): Int = throw NullPointerException()

private fun P(value: c0_2.a_2): Int = throw NullPointerException()

private fun Q(value: c0_2): Int = throw NullPointerException()

private fun R(value: f0_2): Int = throw NullPointerException()

private fun S(value: h0_2): Int = throw NullPointerException()

private fun T(value: i0_2): Int = throw NullPointerException()

private fun U(value: l0_2): Int = throw NullPointerException()

private fun V(value: m0_2): Int = throw NullPointerException()

private fun W(value: o0_2): Int = throw NullPointerException()

private fun X(value: p0_2): Int = throw NullPointerException()

private fun Y(value: q0_2.a_2): Int = throw NullPointerException()

private fun Z(value: q0_2): Int = throw NullPointerException()

/**
 * Public and private declarations are interleaved from here on, but each public function still
 * forwards to the private one with the identical parameter type, so a parameter type change has to
 * be made on both sides to compile.
 */
public fun a(value: DescriptorProto.ExtensionRange): Int = B(value)

private fun a0(value: a1_2.a_2): Int = throw NullPointerException()

public fun b(value: DescriptorProto.ReservedRange): Int = C(value)

private fun b0(value: a1_2): Int = throw NullPointerException()

public fun c(value: DescriptorProto): Int = D(value)

public fun d(value: EnumDescriptorProto.EnumReservedRange): Int = E(value)

public fun e(value: EnumDescriptorProto): Int = F(value)

public fun f(value: o_2): Int = G(value)

public fun g(value: q_2): Int = H(value)

public fun h(value: r_2): Int = I(value)

public fun i(value: s_2): Int = J(value)

public fun j(value: u_2): Int = K(value)

public fun k(value: w_2): Int = L(value)

public fun l(value: y_2): Int = M(value)

public fun m(value: z_2): Int = N(value)

public fun n(value: a0_2): Int = O(value)

public fun o(value: c0_2.a_2): Int = P(value)

public fun p(value: c0_2): Int = Q(value)

public fun q(value: f0_2): Int = R(value)

public fun r(value: h0_2): Int = S(value)

public fun s(value: i0_2): Int = T(value)

public fun t(value: l0_2): Int = U(value)

public fun u(value: m0_2): Int = V(value)

public fun v(value: o0_2): Int = W(value)

public fun w(value: p0_2): Int = X(value)

public fun x(value: q0_2.a_2): Int = Y(value)

public fun y(value: q0_2): Int = Z(value)

/**
 * z closes the lowercase run and forwards to a0, which shares its a1_2.a_2 parameter; the
 * enclosing a1_2 type is handled separately by A and b0.
 */
public fun z(value: a1_2.a_2): Int = a0(value)
