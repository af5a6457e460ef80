/*
 * Invoking returns the source store's result for the alias, or the given certificates when there
 * is no store or it yields null, each cast to X509Certificate.
 */
package app.certificates

import java.security.cert.Certificate
import java.security.cert.X509Certificate

class CertificateChainLoader(
    val source: CertificateSource,
    val certificates: List<Certificate>,
    val alias: String
) : () -> List<X509Certificate> {
    override operator fun invoke(): List<X509Certificate> =
        (source.store?.k(certificates, alias) ?: certificates).map { it as X509Certificate }
}
