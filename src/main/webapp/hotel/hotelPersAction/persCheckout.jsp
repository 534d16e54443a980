<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<!DOCTYPE html>
<html>
<head><title>Checkout</title></head>
<body>
<c:set var="base" value="${pageContext.request.contextPath}/hotelPersAction" />
<p>Checked in <c:out value="${hod.opt('checkinTime')}" />, <c:out value="${hod.opt('guestCount')}" /> guests,
	<c:out value="${hod.opt('livedTime')}" /> lived of <c:out value="${hod.opt('preLiveTime')}" /></p>
<p><a href="${base}!getCheckinGuests.action?type=checkout&amp;roomId=<c:out value='${param.roomId}' />">Guests of this room</a></p>
<form method="post" action="${base}!cancelCardByCheckout.action">
	<p><label>Returned card number <input type="text" name="cardNo" /></label> <button type="submit">Cancel card</button></p>
</form>
<form method="post" action="${base}!settlement.action">
	<input type="hidden" name="roomId" value="<c:out value='${param.roomId}' />" />
	<p><button type="submit">Bill</button></p>
</form>
<form method="post" action="${base}!savePersCheckout.action">
	<input type="hidden" name="roomId" value="<c:out value='${param.roomId}' />" />
	<p><button type="submit">Check out</button></p>
</form>
</body>
</html>
