<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Team bill</title></head>
<body>
<p>Team <c:out value="${object.opt('teamName')}" />, leader <c:out value="${object.opt('guestName')}" />
	<c:out value="${object.opt('guestLastName')}" /> (<c:out value="${object.opt('guestPin')}" />), order
	<c:out value="${object.opt('orderId')}" /></p>
<p>From <c:out value="${object.opt('checkinTime')}" /> to <c:out value="${object.opt('checkoutTime')}" />,
	discount <c:out value="${object.opt('discount')}" />, cashier <c:out value="${object.opt('cashier')}" /></p>
<table>
	<tr><th>Room</th><th>Lived</th><th>Price</th><th>Discount</th><th>Amount</th></tr>
	${object.opt('roomInfo')}
</table>
<table>
	${object.opt('roomInfoTemp')}
	<tr><td>Rooms:</td><td><c:out value="${object.opt('roomTotalAmountTemp')}" /></td></tr>
	<tr><td>Tax:</td><td><c:out value="${object.opt('taxRate')}" /></td></tr>
	<tr><td>Other charges:</td><td><c:out value="${object.opt('otherRate')}" /></td></tr>
	<tr><td>Total:</td><td><c:out value="${object.opt('totalAmount')}" /></td></tr>
	<tr><td>Paid:</td><td><c:out value="${object.opt('amountPay')}" /></td></tr>
	<tr><td>Change:</td><td><c:out value="${object.opt('hange')}" /></td></tr>
</table>
<form method="post" action="${pageContext.request.contextPath}/hotelTeamCheckoutAction!teamCheckoutOperation.action">
	<input type="hidden" name="orderId" value="<c:out value="${object.opt('orderId')}" />" />
	<input type="hidden" name="allRoomId" value="<c:out value="${object.opt('allRoomId')}" />" />
	<p><button type="submit">Check out</button></p>
</form>
</body>
</html>
