// Stand-in for the well-known descriptor message types of the protocol-buffers runtime that
// obnerio mirrors (pbandk, not served by Maven Central): only the names that obnerio/wkt/DescriptorKt
// takes, without fields, since nothing here defines them.
package obnerio.wkt

import obnerio.Message

class DescriptorProto : Message<DescriptorProto> {
    class ExtensionRange : Message<ExtensionRange>

    class ReservedRange : Message<ReservedRange>
}

class EnumDescriptorProto : Message<EnumDescriptorProto> {
    class EnumReservedRange : Message<EnumReservedRange>
}

class a1_2 : Message<a1_2> {
    class a_2 : Message<a_2>
}

class c0_2 : Message<c0_2> {
    class a_2 : Message<a_2>
}

class q0_2 : Message<q0_2> {
    class a_2 : Message<a_2>
}

class o_2 : Message<o_2>
class q_2 : Message<q_2>
class r_2 : Message<r_2>
class s_2 : Message<s_2>
class u_2 : Message<u_2>
class w_2 : Message<w_2>
class y_2 : Message<y_2>
class z_2 : Message<z_2>
class a0_2 : Message<a0_2>
class f0_2 : Message<f0_2>
class h0_2 : Message<h0_2>
class i0_2 : Message<i0_2>
class l0_2 : Message<l0_2>
class m0_2 : Message<m0_2>
class o0_2 : Message<o0_2>
class p0_2 : Message<p0_2>
