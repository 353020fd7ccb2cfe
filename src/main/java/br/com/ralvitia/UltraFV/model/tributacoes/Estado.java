package br.com.ralvitia.UltraFV.model.tributacoes;

/**
 * Estado (UF) ao qual se refere um cálculo de ICMS: ORIGEM = UF do emitente (ICMS próprio),
 * DESTINO = UF do destinatário (ICMS devido no destino, base da substituição tributária).
 */
public enum Estado {
    ORIGEM,
    DESTINO
}
