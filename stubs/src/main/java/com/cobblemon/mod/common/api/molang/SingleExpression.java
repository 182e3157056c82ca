// Stand-in for Cobblemon's SingleExpression (an ExpressionLike of one MoLang expression); only its source text is kept.
package com.cobblemon.mod.common.api.molang;

public class SingleExpression {
    /** Stands in for bedrockk's Expression: the parsed expression's original text. */
    public static class Expression {
        private final String originalString;

        public Expression(String originalString) { this.originalString = originalString; }

        public String getOriginalString() { return originalString; }
    }

    private final Expression expr;

    public SingleExpression(String source) { this.expr = new Expression(source); }

    public Expression getExpr() { return expr; }

    @Override public String toString() { return expr.getOriginalString(); }
}
