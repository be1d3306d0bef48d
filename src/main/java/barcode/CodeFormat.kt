/*
 * Barcode formats that encode accepts: UPC-A and EAN-13 only.
 */
package barcode

enum class CodeFormat { UPC_A, EAN_13 }
